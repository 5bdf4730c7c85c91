/*
 * Decides where a released bubble goes, using the service's window params, bubble view and screen
 * bounds, and animates its x through the animator the service keeps.
 */
package app.bubble;

import android.animation.ValueAnimator;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import app.overlay.AnimationUpdateDispatcher;
import app.prefs.BubblePrefs;
import com.plugin.bubble.ChatBubbleService;

import geometry.Bounds;

/**
 * The bubble's drag listener. A drag released over the drop target hides the bubble; any other
 * release slides it to the nearer side edge and saves that side and its height.
 */
public final class EdgeSnapper implements DragListener {
    public final ChatBubbleService service;

    public EdgeSnapper(ChatBubbleService service) {
        this.service = service;
    }

    @Override
    public final void snapToEdge() {
        ChatBubbleService s = service;
        // This is read before setBubbleVisible runs, so nothing that call changes can alter the
        // outcome. Both conditions must hold.
        boolean dropped = s.dropTargetShown && s.isTargetHighlighted;
        ChatBubbleService.setBubbleVisible(s, false);
        if (dropped) {
            s.stopBubbleService();
            return;
        }
        WindowManager.LayoutParams params = s.bubbleParams;
        BubbleView view = s.bubbleView;
        if (params == null || view == null) {
            return;
        }
        Bounds bounds = s.getScreenBounds();
        int size = view.getSizePx();
        // Compares the bubble's centre with the screen's: width 1080, size 150 and x 500 give 575
        // > 540, so the bubble snaps right to x 930.
        boolean right = params.x + size / 2 > bounds.width / 2;
        int targetX = right ? Math.max(0, bounds.width - size) : 0;
        // This is at least 1, so a bubble as tall as the screen divides by 1, not 0. Height 2000,
        // size 150 and y 925 save 925/1850 = 0.5, clamped to 0..1.
        int freeHeight = Math.max(1, bounds.height - size);
        BubblePrefs.savePosition(s, right, Math.max(0f, Math.min(1f, params.y / (float) freeHeight)));
        // Cancels a slide that is still running, so two animators never drive x at once. The new
        // animator is stored so that the next release can cancel it.
        ValueAnimator running = s.animator;
        if (running != null) {
            running.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(params.x, targetX);
        animator.setDuration(220L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new AnimationUpdateDispatcher(AnimationUpdateDispatcher.MODE_BUBBLE_LOCATION_X, s));
        s.animator = animator;
        animator.start();
    }
}
