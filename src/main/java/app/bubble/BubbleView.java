/*
 * Draggable overlay bubble for the chat service. It inflates the bubble layout, shows an unread
 * badge, and turns raw touch events into press, click and drag gestures. Drag handling reaches
 * straight into ChatBubbleService through the listener, which is cast to EdgeSnapper everywhere,
 * so any listener set here must be an EdgeSnapper. A gesture must start with a down event, which
 * sets pressed. A move past the touch slop starts a drag that repositions the window and tracks
 * the drop target. Up or cancel ends a drag with snapToEdge, while an up without a drag becomes
 * performClick.
 */
package app.bubble;

import android.animation.ValueAnimator;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.binding.ChatBubbleContentBinding;
import app.binding.DropTargetBinding;
import com.plugin.R;
import com.plugin.bubble.ChatBubbleService;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import geometry.Bounds;

public final class BubbleView extends FrameLayout {

    public final ChatBubbleContentBinding binding;
    /**
     * Bubble side length in pixels, used for both axes: 64 dp rounded, which at density 2.625 is
     * 168.
     */
    public final int sizePx;
    /**
     * Scaled system touch slop in pixels; movement must exceed it before a press becomes a drag.
     */
    public final float touchSlop;
    /**
     * Raw screen coordinates of the last down event, the origin for all drag offsets.
     */
    public  float downX;
    public float downY;
    /**
     * pressed is true from a down until the next up or cancel; dragging becomes true only once the
     * slop is exceeded during that press.
     */
    public boolean pressed;
    public boolean dragging;
    public  DragListener listener;

    public BubbleView(ContextThemeWrapper context) {
        super (context);

        LayoutInflater from = LayoutInflater.from(context);
        View inflated = from.inflate(R.layout.chat_bubble_content, this, false);
        addView(inflated);

        // Views are looked up in the order badge, container, image, and i2 always holds the last
        // id tried. So if the container is absent, the error names p6_head_container.
        int i2 = R.id.p6_head_badge;
        TextView badge = (TextView) ViewBindings.findChildViewById(inflated, i2);
        if (badge != null) {
            i2 = R.id.p6_head_container;
            FrameLayout root = (FrameLayout) ViewBindings.findChildViewById(inflated, i2);
            if (root != null) {
                i2 = R.id.p6_head_image;
                ImageView logo = (ImageView) ViewBindings.findChildViewById(inflated, i2);
                if (logo != null) {
                    binding = new ChatBubbleContentBinding((FrameLayout) inflated, badge, root, logo);

                    float density = getResources().getDisplayMetrics().density;

                    sizePx = MathKt.roundToInt(64 * density);
                    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

                    setContentDescription(context.getString(R.string.chat_bubble_open_description));
                    setClickable(true);
                    setHapticFeedbackEnabled(true);
                    return;
                }
            }
        }
        String missingId = inflated.getResources().getResourceName(i2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final int getSizePx() {
        return this.sizePx;
    }

    public final void setUnread(int count) {
        TextView badge = (TextView) this.binding.badge;
        Intrinsics.checkNotNullExpressionValue(badge, "p6HeadBadge");
        // Zero or negative counts hide the badge (8 is View.GONE). Counts above 99 show the
        // 99-plus string, so 150 shows that text while 7 shows "7".
        if (count <= 0) {
            badge.setText("");
            badge.setVisibility(8);
            return;
        }
        String text = count > 99 ? getContext().getString(R.string.unread_badge_99_plus) : String.valueOf(count);
        badge.setText(text);
        badge.setVisibility(0);
    }

    public final DragListener getListener() {
        return this.listener;
    }

    public final void setListener(DragListener dragListener) {
        this.listener = dragListener;
    }

    @Override
    public final boolean performClick() {
        // The click work is posted as BubbleTask code 4 on the service's handler, so it runs later
        // rather than inside this call. true is returned even when no listener is set.
        super.performClick();
        DragListener dragListener = this.listener;
        if (dragListener != null) {
            ChatBubbleService service = ((EdgeSnapper) dragListener).service;
            service.handler.post(new BubbleTask(service, 4));
        }
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");

        // Action codes are MotionEvent's: 0 is down (handled after the switch), 1 up, 2 move and 3
        // cancel. Every path returns true, so the view keeps receiving the rest of the gesture.
        int actionMasked = event.getActionMasked();
        if (actionMasked != 0) {
            DragListener edgeSnapper2 = null;
            DragListener edgeSnapper3;
            switch (actionMasked) {
                case 1:
                    // An up with no matching down in this view is ignored.
                    if (!pressed) return true;
                    pressed = false;
                    animateScale(false);
                    if (this.dragging) {
                        this.dragging = false;
                        edgeSnapper3 = this.listener;
                        if (edgeSnapper3 != null) {
                            ((EdgeSnapper) edgeSnapper3).snapToEdge();
                        }
                    } else {
                        performClick();
                    }
                    return true;

                case 2:
                    if (!pressed) return true;
                    // Offsets use raw screen coordinates because the window itself moves during
                    // the drag, which would shift view-relative coordinates.
                    float lx = event.getRawX() - this.downX;
                    float ly = event.getRawY() - this.downY;

                    if (!this.dragging) {
                        // With a touchSlop of 16, a move of (10, 12) is 15.6 away and stays a
                        // press, while (12, 12) is about 17 away and starts the drag.
                        float dist = (float)Math.hypot(lx, ly);
                        if (dist > this.touchSlop) {
                            this.dragging = true;
                            animateScale(false);
                            edgeSnapper3 = this.listener;
                            if (edgeSnapper3 != null) {
                                ChatBubbleService service = ((EdgeSnapper)edgeSnapper3).service;
                                // Starting a drag stops any running bubble animation and the
                                // pending cleanup. It then records the window position and screen
                                // bounds that later moves build on. If bubbleParams is null,
                                // dragging is still set but no start position is stored.
                                ValueAnimator jobAnimator = service.animator;
                                if (jobAnimator != null) {
                                    jobAnimator.cancel();
                                }

                                service.cancelCleanup();

                                WindowManager.LayoutParams params = service.bubbleParams;
                                if (params != null) {
                                    service.dragStartX = params.x;
                                    service.dragStartY = params.y;

                                    service.screenBounds = service.getScreenBounds();

                                    ChatBubbleService.setBubbleVisible(service, true);
                                }
                            }
                        }
                    }

                    if (!this.dragging) return true;
                    edgeSnapper3 = this.listener;
                    EdgeSnapper edgeSnapper = (EdgeSnapper) edgeSnapper3;
                    if (edgeSnapper3 != null) {
                        ChatBubbleService service = edgeSnapper.service;
                        WindowManager.LayoutParams params = service.bubbleParams;
                        if (params != null) {
                            BubbleView bubble = service.bubbleView;
                            if (bubble != null) {
                                Bounds bounds = service.screenBounds;
                                // Bounds cached at drag start are reused; they are fetched here
                                // only if they are still null.
                                if (bounds == null) {
                                    bounds = service.getScreenBounds();
                                    service.screenBounds = bounds;
                                }

                                int size = bubble.getSizePx();
                                int newX = MathKt.roundToInt(service.dragStartX + lx);
                                int newY = MathKt.roundToInt(service.dragStartY + ly);

                                // Positions are clamped so the whole bubble stays on screen. A
                                // width of 1080 and a size of 168 give maxX 912, so a start of 900
                                // plus an offset of 50 becomes 912. Math.max(0, ...) keeps the
                                // upper bound from dropping below zero when the screen is smaller
                                // than the bubble, which coerceIn would reject.
                                int maxX = Math.max(0, bounds.width - size);
                                params.x = RangesKt.coerceIn(newX, 0, maxX);
                                params.y = RangesKt.coerceIn(newY, 0, Math.max(0, bounds.height - size));

                                // A failed layout update is ignored, so the drop-target check
                                // below still runs for this move.
                                try {
                                    ViewManager windowManager = service.windowManager;
                                    if (windowManager != null) {
                                        windowManager.updateViewLayout(bubble, params);
                                    }
                                } catch (Exception ignored) {}

                                // The bubble is over the drop target when its centre is close to the target's centre.
                                boolean highlight = false;
                                if (service.dropTargetShown) {
                                    float hsizeX = (float)size / 2.0F;
                                    float hsizeY = (float)size / 2.0F;
                                    float bcenterX = (float)params.x + hsizeX;
                                    float bcenterY = (float)params.y + hsizeY;

                                    float tcenterX = (float)bounds.width / 2.0F;
                                    // The target centre is at the horizontal middle of the bounds
                                    // and at height minus dpToPx(24) minus half of dpToPx(88). The
                                    // bubble counts as over the target when the two centres are
                                    // closer than dpToPx(64).
                                    float tcenterY = (float)bounds.height - (float)service.dpToPx(24) - (float)service.dpToPx(88) / 2.0F;

                                    float distance = (float) Math.hypot(bcenterX - tcenterX, bcenterY - tcenterY);

                                    if (distance < service.dpToPx(64)) {
                                        highlight = true;
                                    }
                                }
                                // Only a change of state restyles and rescales the target, so
                                // repeated moves inside it don't restart the animation. Haptic
                                // feedback fires only on entering the target.
                                if (highlight != service.isTargetHighlighted) {
                                    service.isTargetHighlighted = highlight;
                                    DropTargetBinding binding = service.dropTargetBinding;
                                    if (binding != null) {
                                        TextView target = (TextView)binding.targetView;
                                        if (target != null) {
                                            target.setBackgroundResource(highlight ? R.drawable.bg_p6_drop_target_active : R.drawable.bg_p6_drop_target);
                                            float scale = highlight ? 1.2F : 1.0F;
                                            target.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
                                        }
                                    }
                                    if (highlight) {
                                        try {
                                            bubble.performHapticFeedback(1);
                                        } catch (Exception ignored) {}
                                    }
                                }

                                return true;
                            }
                        }
                    }
                    return true;

                case 3:
                    // Cancel resets the state even without a preceding down, and snaps only if a
                    // drag was under way.
                    boolean wahsDragging = this.dragging;
                    this.pressed = false;
                    this.dragging = false;
                    animateScale(false);
                    if (wahsDragging) {
                        edgeSnapper2 = this.listener;
                        if (edgeSnapper2 != null) {
                            ((EdgeSnapper) edgeSnapper2).snapToEdge();
                        }
                    }
            }
            return true;
        }

        // A new down discards any earlier drag state and shrinks the bubble as press feedback.
        this.downX = event.getRawX();
        this.downY = event.getRawY();
        pressed = true;
        this.dragging = false;
        animateScale(true);
        return true;
    }

    public final void animateScale(boolean down) {
        // The scale is 0.92 while pressed and 1.0 when released, animated over 90 ms; animation
        // errors are swallowed so touch handling continues.
        float scale = down ? 0.92F : 1.0F;
        try {
            ((FrameLayout) binding.root).animate()
                    .scaleX(scale).scaleY(scale)
                    .setDuration(90L)
                    .start();
        } catch (Exception ignored) {}
    }
}
