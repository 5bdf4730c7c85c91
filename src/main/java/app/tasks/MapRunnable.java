/*
 * Runnable for a MapFragment whose caseIndex picks the job: 0 refreshes the person layer's
 * clusters, and any other value clears the bottom panel and hides the map view container. Each
 * branch does nothing when the fragment's layer or binding is null.
 */
package app.tasks;

import android.widget.LinearLayout;

import com.plugin.ui.fragments.MapFragment;

import app.binding.FragmentMapBinding;
import app.map.PersonMapLayer;

public final class MapRunnable implements Runnable {
    public final int caseIndex;
    public final MapFragment fragment;

    public MapRunnable(MapFragment mapFragment, int i) {
        this.caseIndex = i;
        this.fragment = mapFragment;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0: {
                MapFragment mapFragment = this.fragment;
                PersonMapLayer personMapLayer = mapFragment.overlayManager;
                if (personMapLayer != null) {
                    personMapLayer.refreshClusters();
                    return;
                }
                return;
            }
            default: {
                MapFragment mapFragment = this.fragment;
                FragmentMapBinding fragmentMapBinding = mapFragment.binding;
                if (fragmentMapBinding != null) {
                    LinearLayout panelContainer = fragmentMapBinding.panelContainer;
                    // The panel is emptied and its translation and alpha are reset to 0 and 1, so
                    // the next panel starts unshifted and opaque. Visibility 8 is View.GONE.
                    panelContainer.removeAllViews();
                    panelContainer.setTranslationX(0.0f);
                    panelContainer.setAlpha(1.0f);
                    fragmentMapBinding.mapViewContainer.setVisibility(8);
                    return;
                }
                return;
            }
        }
    }
}
