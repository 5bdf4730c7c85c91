/*
 * Runs one of the bubble service's main-thread actions, chosen by mode when the task is built, and
 * reads and writes the service's public fields directly. Modes 2 and 3 turn the bubble off when
 * overlay permission is gone, and mode 3 also reschedules the service's recheck task. Mode 4
 * sizes, places and animates the chat list panel around the bubble, then binds cached data and
 * starts a sync. The panel object is created lazily and kept in service.cleanupHandler for later
 * opens.
 */
package app.bubble;

import android.util.Log;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Toast;

import com.plugin.bubble.ChatBubbleService;
import com.plugin.data.ScreenshotPolicyStore;
import com.plugin.data.TokenManager;

import kotlin.math.MathKt;
import app.prefs.BubblePrefs;
import androidx.core.math.MathUtils;

// 气泡服务投递到主线程的任务,mode 区分:0 同步,1 吸附到保存的侧边位置,2/3 检查悬浮窗权限,
//     4 打开会话面板,其余提示权限被撤销并停止。
public final class BubbleTask implements Runnable {
    @Override
    public final void run() {
        switch (mode) {
                case 0 -> {
                    service.launchSync();
                }
                case 1 -> {
                    // Pending cleanup and any running animator are stopped before the snap, so the
                    // new position is the last one written.
                    service.cancelCleanup();
                    var params = service.bubbleParams;
                    if (params != null) {
                        var view = service.bubbleView;
                        if (view != null) {
                            var va2 = service.animator;
                            if (va2 != null) va2.cancel();

                            var bounds = service.getScreenBounds();
                            int size = view.getSizePx();
                            int sx;
                            try {
                                var sp = BubblePrefs.getPrefs(service);
                                // side_right defaults to true, and a failing prefs read also falls
                                // back to the right edge: with a 1080 px wide screen and a 120 px
                                // bubble, x becomes 960; the left side uses x = 0.
                                if (sp != null && !sp.getBoolean("side_right", true)) {
                                    sx = 0;
                                } else {
                                    sx = Math.max(0, bounds.width - size);
                                }
                            } catch (Exception e) { sx = Math.max(0, bounds.width - size); }

                            float yf = BubblePrefs.readYFraction(service);
                            // The stored fraction is scaled over the travel range height - size
                            // and clamped to it; e.g. fraction 0.5 with height 2340 and size 120
                            // gives round(0.5 * 2220) = 1110.
                            int sy = MathUtils.clamp(MathKt.roundToInt(yf * (bounds.height - size)), 0,
                                    Math.max(0, bounds.height - size));
                            params.x = sx;
                            params.y = sy;
                            // A failed layout update is ignored, but params keeps the new x and y.
                            try {
                                var wm2 = service.windowManager;
                                if (wm2 != null) {
                                    wm2.updateViewLayout(view, params);
                                }
                            } catch (Exception ignored) {}
                        }
                    }
                }
                case 2 -> {
                    // Only a visible bubble is turned off, and the disabled flag is persisted
                    // before the service stops.
                    if (service.bubbleShown && !BubbleManager.canDrawOverlays(service)) {
                        BubbleManager.saveBubbleEnabled(service, false);
                        service.stopBubbleService();
                    }
                }
                case 3 -> {
                    var handler = service.handler;
                    var task = service.recheckTask;
                    // Removing the task first keeps repeated permission changes from stacking
                    // extra copies. If the bubble is still shown after the check, the task is
                    // posted once for each of the first two eventLoop delays.
                    handler.removeCallbacks(task);
                    if (service.bubbleShown && !BubbleManager.canDrawOverlays(service)) {
                        BubbleManager.saveBubbleEnabled(service, false);
                        service.stopBubbleService();
                    }
                    if (service.bubbleShown) {
                        long[] delays = ChatBubbleService.eventLoop;
                        for (int i = 0; i < 2; i++) {
                            handler.postDelayed(task, delays[i]);
                        }
                    }
                }
                case 4 -> {
                    // Mode 4 bails out in a fixed order: hidden bubble, panel already showing
                    // (only cleanup is cancelled), a request within 600 ms of lastTouchTime, then
                    // a logged-out user, which stops the service.
                    if (!service.bubbleShown) {
                        return;
                    }
                    var panel = service.cleanupHandler;
                    if (panel != null && panel.isShowing) {
                        service.cancelCleanup();
                        return;
                    }
                    // BubbleUpdateTask stamps lastTouchTime when an outside touch reaches the
                    // showing panel; an open requested less than 600 ms later is dropped.
                    if ((SystemClock.uptimeMillis() - service.lastTouchTime) < 600L) {
                        return;
                    }

                    var mgr = TokenManager.INSTANCE;
                    if (!mgr.isLoggedIn()) {
                        service.stopBubbleService();
                        return;
                    }
                    var context = service.themedContext;
                    if (context == null) return;
                    var wm = service.windowManager;
                    if (wm == null) return;
                    var params = service.bubbleParams;
                    if (params == null) return;
                    var view = service.bubbleView;
                    if (view == null) return;

                    // Permission is checked again after the null checks; when it is gone, the
                    // disabled state is persisted and the service stops before any window is
                    // added.
                    if (!BubbleManager.canDrawOverlays(service)) {
                        BubbleManager.saveBubbleEnabled(service, false);
                        service.stopBubbleService();
                        return;
                    }

                    var va2 = service.animator;
                    // end() applies the animation's final values and end callbacks, unlike
                    // cancel(), before params.x and params.y are read below.
                    if (va2 != null && va2.isRunning()) {
                        va2.end();
                    }

                    var panelCache = service.cleanupHandler;
                    if (panelCache == null) {
                        // The panel is built once and cached on the service. If construction
                        // throws, the failure is logged and nothing opens, and the next open tries
                        // again.
                        try {
                            panelCache = new ChatListPanel(context, wm, service.touchListener);
                            service.cleanupHandler = panelCache;
                        } catch (Exception e) {
                            Log.w("ChatBubble", "chat list failed: " + e.getMessage());
                            return;
                        }
                    }

                    var bounds = service.getScreenBounds();
                    int W = bounds.width, H = bounds.height, lx = params.x, ly = params.y;
                    int size = view.getSizePx();
                    boolean sr;
                    // If the screenshot policy cannot be read, the secure flag set is used.
                    try { sr = ScreenshotPolicyStore.INSTANCE.secureGeneral(mgr.isAdmin()); }
                    catch (Exception e) { sr = true; }

                    var pv = panelCache.panelView;
                    if (!panelCache.isShowing) {
                        var ctx = panelCache.context;
                        if (!BubbleManager.canDrawOverlays(ctx)) return;
                        float dp = ctx.getResources().getDisplayMetrics().density;
                        int dpPanel     = ChatListPanel.dpToPx(8, dp);
                        int dpEdgeSafe  = ChatListPanel.dpToPx(6, dp);
                        int dpChat      = ChatListPanel.dpToPx(220, dp);
                        int dpGroup     = ChatListPanel.dpToPx(480, dp);
                        int dpMinWidth  = ChatListPanel.dpToPx(240, dp);
                        int dpMaxWidth  = ChatListPanel.dpToPx(480, dp);

                        // The bubble's centre picks direction: right of mid-width aligns the panel
                        // toward the right, and above mid-height opens it downward. availableTop
                        // is the room in that vertical direction after the edge margins.
                        boolean podRightBubble = (lx + size / 2) > (W / 2);
                        boolean podUpBubble   = (ly + size / 2) < (H / 2);
                        int availableTop  = (podUpBubble
                            ? (H - (ly + size + dpEdgeSafe))
                            : (ly - dpEdgeSafe)) - dpPanel;
                        int availableSide = W - size - dpEdgeSafe;
                        int availableRightSide = availableSide - dpPanel;

                        // 屏幕较矮或上下空间不足、且侧边足够宽时,面板放在气泡旁边
                        boolean useBubbleAnchor = !((H >= dpGroup && availableTop >= dpChat) || availableRightSide < dpMinWidth);

                        // Example at density 2 (margins 16 and 12, chat 440, group 960, min width
                        // 480, max width 960): on a 1080 x 2340 screen with a 120 px bubble at
                        // (960, 300), availableTop = 2340 - 432 - 16 = 1892, so the panel goes
                        // below. Width is min(918, 960) = 918, x = 1080 - 918 - 16 = 146, height
                        // is min(1404, 1892) = 1404, and y = clamp(432, 0, 936) = 432.
                        int pw, ph, px, py;
                        if (useBubbleAnchor) {
                            // Side example: at W 2340, H 900, density 2 and a 120 px bubble at y
                            // 400, availableRightSide is 2192 and width is 960. On the right, x =
                            // 2208 - 960 = 1248; height is 900 - 32 = 868 because H is under 960,
                            // and y = clamp(460 - 434, 0, 32) = 26.
                            pw = Math.min(Math.min(MathKt.roundToInt(W * 0.85F), dpMaxWidth), availableRightSide);
                            px = podRightBubble ? (availableSide - pw) : (dpEdgeSafe + size);
                            if (px < 0) px = 0;
                            if (H < dpGroup) {
                                ph = Math.max(H - dpPanel * 2, 1);
                            } else {
                                ph = Math.min(MathKt.roundToInt(H * 0.6F), Math.max(H - dpPanel * 2, 1));
                            }
                            py = MathUtils.clamp(ly + size / 2 - ph / 2, 0, Math.max(0, H - ph));
                        } else {
                            // 面板在气泡上方或下方
                            pw = Math.min(MathKt.roundToInt(W * 0.85F), dpMaxWidth);
                            int maxPanelWidth = Math.max(W - dpPanel * 2, 1);
                            if (pw > maxPanelWidth) pw = maxPanelWidth;
                            px = podRightBubble ? (W - pw - dpPanel) : dpPanel;
                            if (px < 0) px = 0;
                            // Height is capped at 60% of the screen and by availableTop, then
                            // raised to at least the chat minimum, which itself never exceeds the
                            // screen height minus both margins.
                            ph = Math.min(MathKt.roundToInt(H * 0.6F), availableTop);
                            int minPanelHeight = Math.min(dpChat, Math.max(H - dpPanel * 2, 1));
                            if (ph < minPanelHeight) ph = minPanelHeight;
                            py = MathUtils.clamp(podUpBubble ? ly + size + dpEdgeSafe : ly - dpEdgeSafe - ph, 0,
                                    Math.max(0, H - ph));
                        }

                        // 截图受限时额外带 FLAG_SECURE
                        int flags = sr ? 270368 : 262176;
                        var p = new WindowManager.LayoutParams(
                                pw, ph,  // width, height
                                2038, flags, -3);
                        p.gravity = 8388659;  // Gravity.TOP | Gravity.START
                        p.x = px;
                        p.y = py;
                        ChatBubbleService.configureWindow(p);
                        float pivotX;
                        try {
                            // isShowing and layoutParams are set only after addView succeeds, so a
                            // refused window leaves the panel closed and abandons the open before
                            // any data binding.
                            panelCache.windowManager.addView(pv, p);
                            panelCache.isShowing = true;
                            panelCache.layoutParams = p;
                            pivotX = podRightBubble ? (float)pw : 0f;
                        } catch (Exception e) { Log.w("BubblePanel", "panel window refused: " + e.getMessage()); return; }

                        try {
                            pv.setPivotX(pivotX);
                            float pivotY;
                            // The pivot sits at the panel edge nearest the bubble: for side
                            // placement it is the bubble's centre height inside the panel, clamped
                            // to ph; otherwise the top when opening downward and the bottom when
                            // opening upward. The panel then grows from 85% scale and zero alpha
                            // over 160 ms.
                            if (useBubbleAnchor) pivotY = MathUtils.clamp(ly + size / 2 - py, 0, ph);
                            else pivotY = podUpBubble ? 0f : (float)ph;
                            pv.setPivotY(pivotY);
                            pv.setScaleX(0.85f);
                            pv.setScaleY(0.85f);
                            pv.setAlpha(0f);
                            pv.animate()
                                    .scaleX(1f).scaleY(1f)
                                    .alpha(1f)
                                    .setDuration(160L)
                                    .start();
                        } catch (Exception ignored) {}
                    }

                    // The third argument turns on the loading state and the fourth clears the
                    // error state; null lists keep whatever the panel already holds. A sync starts
                    // after the cached data is bound.
                    panelCache.bindData(service.cachedList, service.pendingItems, true, false);
                    service.launchSync();
                }
                default -> {
                    // Only a shown bubble gets the message and is stopped; a toast failure does
                    // not block the stop.
                    if (service.bubbleShown) {
                        try {
                            Toast.makeText(
                                    service.getApplicationContext(),
                                    2131887329,
                                    Toast.LENGTH_LONG)
                                    .show();
                        } catch (Exception ignored) {
                        }
                        service.stopBubbleService();
                    }
                }
            }
    }

    /**
     * Selects the branch in run; any value outside 0 to 4 takes the default path.
     */
    public final int mode;

    public final ChatBubbleService service;

    public BubbleTask(ChatBubbleService s, int i) {
        mode = i;
        service = s;
    }
}
