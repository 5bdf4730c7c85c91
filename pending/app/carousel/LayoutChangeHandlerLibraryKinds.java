/*
 * Reacts to a layout change of a view whose layout a CarouselLayoutManager drives: when the new
 * bounds differ from the old ones, it posts a DelayedRunnable of kind 11 that carries the manager
 * onto that view. Kinds 0 and 1 act the same, and any other kind does nothing.
 */
package app.carousel;

// Kinds 0 and 1 of LayoutChangeHandler: Material's CarouselLayoutManager refresh on a bounds change, merged
// into the app class by the first build's optimizer; moved here whole (nothing app-side builds these kinds, and the
// Material version this build uses has no carousel). Kept for reference; not compiled.

import android.view.View;
import app.runnable.DelayedRunnable;
import com.google.android.material.carousel.CarouselLayoutManager;

final class LayoutChangeHandlerLibraryKinds {
    /**
     * Takes View.OnLayoutChangeListener's arguments with the kind and the target in front; for
     * kinds 0 and 1, obj must be a CarouselLayoutManager.
     */
    void onLayoutChange(int kind, Object obj, View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) obj;
                // Throws NullPointerException at once if the target is null.
                carouselLayoutManager.getClass();
                // Only a real change of bounds posts a refresh, so layout passes that leave the
                // bounds unchanged queue nothing.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    // Posting defers the refresh until after the current layout pass.
                    view.post(new DelayedRunnable(11, carouselLayoutManager));
                    return;
                }
                return;
            // Same as kind 0: a view that moves from left 0 to left 10, with its other edges
            // unchanged, posts exactly one refresh.
            case 1:
                CarouselLayoutManager carouselLayoutManager2 = (CarouselLayoutManager) obj;
                carouselLayoutManager2.getClass();
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new DelayedRunnable(11, carouselLayoutManager2));
                    return;
                }
                return;
        }
    }
}
