/*
 * Runs one of two actions for a single GeoPoint: kind 0 pans RouteLayer's map to the point and
 * turns route following off, and any other kind unpins the point if it is the one currently
 * pinned, redrawing the markers.
 */
package app.map;

import android.util.Log;

import com.plugin.ui.fragments.MapFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public final class StepPanAction extends Lambda implements Function0 {
    public final int kind;
    public final GeoPoint point;

    public StepPanAction(int kind, GeoPoint geoPoint) {
        super(0);
        this.kind = kind;
        this.point = geoPoint;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                panToStep();
                return unit;
            default:
                panToStep();
                return unit;
        }
    }

    public final void panToStep() {
        int kind = this.kind;
        GeoPoint geoPoint = this.point;
        switch (kind) {
            case 0:
                MapHost fragmentHandle = RouteLayer.host;
                // Without a host nothing happens.
                if (fragmentHandle != null) {
                    MapView mapView = ((MapFragment) fragmentHandle).getMapView();
                    RouteLayer.followMap = false;
                    try {
                        // Zoom never drops: at level 14 the map animates to 17, and at level 18 it
                        // stays at 18; an animation failure is only logged.
                        mapView.getController().animateTo(geoPoint, Double.valueOf(Math.max(mapView.getZoomLevelDouble(), 17.0)), null);
                        break;
                    } catch (Exception e) {
                        Log.w("RouteLayer", "step pan failed", e);
                        break;
                    }
                }
                break;
            default:
                // The test is reference identity, so a different GeoPoint with the same
                // coordinates leaves the pin in place.
                if (RouteLayer.pinned == geoPoint) {
                    RouteLayer routeLayer = RouteLayer.instance;
                    if (RouteLayer.pinned != null) {
                        RouteLayer.pinned = null;
                        RouteLayer.redrawMarkers();
                    }
                }
                break;
        }
    }
}
