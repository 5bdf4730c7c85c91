/*
 * Runs on the panel's main-looper handler after a back press (mode 0) or an outside touch (any
 * other mode) reaches the panel, and acts on the service reached through the panel's listener.
 */
package app.bubble;

import android.os.SystemClock;

import com.plugin.bubble.ChatBubbleService;

// 面板回调投递到主线程的 Runnable:面板显示时调用服务的 cancelCleanup,mode 非 0 时先记录触摸时间。
public final class BubbleUpdateTask implements Runnable {
    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                // Checked when the task runs, not when it was posted, since the panel may have
                // closed in between.
                if (panel.isShowing) {
                    ChatBubbleService svc = panel.listener.service;
                    svc.cancelCleanup();
                }
            }
            default -> {
                if (panel.isShowing) {
                    ChatBubbleService svc = panel.listener.service;
                    // This stamp lets BubbleTask mode 4 ignore open requests for the next 600 ms.
                    svc.lastTouchTime = SystemClock.uptimeMillis();
                    svc.cancelCleanup();
                }
            }
        }
    }

    public final int mode;

    public final ChatListPanel panel;

    public BubbleUpdateTask(ChatListPanel panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }
}
