/*
 * Both callbacks ignore events until the uptime clock reaches the fragment's trackingPausedUntil,
 * and both always return false. After that point a zoom does everything a scroll does, plus the
 * route and layout steps.
 */
package app.tasks;

import android.view.View;
import app.binding.FragmentMapBinding;
import app.map.PersonMapLayer;
import com.plugin.ui.fragments.MapFragment;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

// Hides the map panels on scroll and zoom; a zoom also clears the route and re-runs the layout check.
public final class MapEventListener implements MapListener {
    public final MapFragment fragment;

    public MapEventListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onScroll(ScrollEvent event) {
        // Example: with trackingPausedUntil at 5000 ms, an event at 4990 ms is ignored and one at
        // 5000 ms hides the panels.
        if (android.os.SystemClock.uptimeMillis() < fragment.trackingPausedUntil) return false;
        fragment.hidePanels();
        return false;
    }

    @Override
    public final boolean onZoom(ZoomEvent event) {
        if (android.os.SystemClock.uptimeMillis() < fragment.trackingPausedUntil) return false;
        MapFragment mapFragment = fragment;

        mapFragment.hidePanels();
        PersonMapLayer layer = mapFragment.overlayManager;
        if (layer != null) {
            layer.clearRoute();
        }

        FragmentMapBinding binding = mapFragment.binding;
        if (binding != null) {
            View view = binding.root;
            if (view != null) {
                Runnable layoutChecker = mapFragment.layoutChecker;
                // Removing any pending post before reposting debounces the check: zoom events 100
                // ms apart run layoutChecker once, 250 ms after the last one.
                view.removeCallbacks(layoutChecker);
                view.postDelayed(layoutChecker,250L);
            }
        }
        return false;
    }
}
