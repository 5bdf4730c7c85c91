package app.carousel;

import android.view.View;


import com.plugin.ui.fragments.MapFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * The target's type depends on kind: it must be a CarouselLayoutManager for kinds 0 and 1 and a
 * MapFragment for any other kind, or the cast throws ClassCastException.
 * (Kinds 0 and 1, the carousel's, moved out to LayoutChangeHandlerLibraryKinds.java: nothing here builds them.)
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
            default:
                MapFragment mapFragment = (MapFragment) obj;
                int defaultFlag = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(mapFragment, "this$0");
                mapFragment.updateBannerOffset();
                return;
        }
    }
}
