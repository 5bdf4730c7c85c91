/*
 * Restarts a single delayed run of HazardsLayer.pendingRefresh on the host's map view for every
 * scroll or zoom, and ignores the events while no host is set.
 */
package app.map;

import android.view.View;

import app.bubble.TaskRunner;

import com.plugin.ui.fragments.MapFragment;

import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

// Refresh only once the map has been still for 800 ms after a scroll or zoom
public final class MapScrollZoomListener implements MapListener {
    @Override
    public final boolean onScroll(ScrollEvent scrollEvent) {
        MapHost fragmentHandle = HazardsLayer.host;
        if (fragmentHandle != null) {
            View mapView = ((MapFragment) fragmentHandle).getMapView();
            TaskRunner taskRunner = HazardsLayer.pendingRefresh;
            // Removing the pending run before posting restarts the wait; for example, scrolls at
            // 0, 500 and 900 ms give one run at 1700 ms.
            mapView.removeCallbacks(taskRunner);
            mapView.postDelayed(taskRunner, 800L);
        }
        // Returning false leaves the event for other listeners.
        return false;
    }

    @Override
    public final boolean onZoom(ZoomEvent zoomEvent) {
        MapHost fragmentHandle = HazardsLayer.host;
        if (fragmentHandle != null) {
            View mapView = ((MapFragment) fragmentHandle).getMapView();
            TaskRunner taskRunner = HazardsLayer.pendingRefresh;
            mapView.removeCallbacks(taskRunner);
            mapView.postDelayed(taskRunner, 800L);
        }
        return false;
    }
}
