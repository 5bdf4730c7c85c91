/*
 * Refreshes the map's person clusters once the osmdroid MapView reports its first layout. The
 * fragment's overlay manager may not exist yet at that point, in which case the callback does
 * nothing.
 */
package app.tasks;

import android.view.View;

import app.map.PersonMapLayer;

import com.plugin.ui.fragments.MapFragment;

import org.osmdroid.views.MapView;
import kotlin.jvm.internal.Intrinsics;

public final class MapFirstLayoutListener implements MapView.OnFirstLayoutListener {
    public final MapFragment fragment;

    public MapFirstLayoutListener(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override // org.osmdroid.views.MapView.OnFirstLayoutListener
    public final void onFirstLayout(View view, int left, int top, int right, int bottom) {
        int flag = MapFragment.defaultFlag;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        PersonMapLayer overlayManager = this.fragment.overlayManager;
        if (overlayManager != null) {
            overlayManager.refreshClusters();
        }
    }
}
