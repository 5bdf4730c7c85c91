/*
 * Routes osmdroid map gestures for the map screen. Long presses are offered in turn to the
 * registered map features, and single taps close open panels and any drawn route.
 */
package app.tasks;

import android.util.Log;

import com.plugin.ui.fragments.MapFragment;

import java.util.List;

import app.map.MapFeature;
import app.map.MapFeatures;
import app.map.PersonMapLayer;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;

public final class MapTapListener implements MapEventsReceiver {
    public final MapFragment mapFragment;

    public MapTapListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    /**
     * Returns true only when some feature reports that it handled the press. A null point, or a
     * map that cannot interact, returns false without asking any feature.
     */
    @Override
    public final boolean longPressHelper(GeoPoint p) {
        if (p != null) {
            int i = MapFragment.defaultFlag;
            if (this.mapFragment.canInteract()) {
                // The first feature that handles the long press wins.
                for (MapFeature mapFeature : (List<MapFeature>) MapFeatures.features) {
                    try {
                        if (mapFeature.onLongPress(p)) {
                            return true;
                        }
                    } catch (Exception e) {
                        Log.w("MapFeatures", "long-press failed: ".concat(mapFeature.getClass().getSimpleName()), e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false so the tap is reported as not consumed, after closing both panels and clearing
     * the route when an overlay manager exists.
     */
    @Override
    public final boolean singleTapConfirmedHelper(GeoPoint p) {
        int i = MapFragment.defaultFlag;
        MapFragment mapFragment = this.mapFragment;
        mapFragment.hidePanels();
        mapFragment.hideBottomPanel();
        PersonMapLayer personMapLayer = mapFragment.overlayManager;
        if (personMapLayer != null) {
            personMapLayer.clearRoute();
        }
        return false;
    }
}
