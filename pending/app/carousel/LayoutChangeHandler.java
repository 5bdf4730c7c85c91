package app.carousel;

import android.view.View;

import app.runnable.DelayedRunnable;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.plugin.ui.fragments.MapFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * The target's type depends on kind: it must be a CarouselLayoutManager for kinds 0 and 1 and a
 * MapFragment for any other kind, or the cast throws ClassCastException.
 */
public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Kinds 0 and 1 refresh a carousel whose bounds changed; any other kind re-lays out a MapFragment
    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int kind = this.kind;
        Object obj = this.target;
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
            case 1:
                CarouselLayoutManager carouselLayoutManager2 = (CarouselLayoutManager) obj;
                carouselLayoutManager2.getClass();
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new DelayedRunnable(11, carouselLayoutManager2));
                    return;
                }
                return;
            default:
                MapFragment mapFragment = (MapFragment) obj;
                int defaultFlag = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(mapFragment, "this$0");
                mapFragment.updateBannerOffset();
                return;
        }
    }
}
