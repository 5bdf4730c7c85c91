package app.ui;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;

/**
 * Click listener for map shapes. Kind 9 is a person's accuracy circle (PersonMapLayer): the
 * circle takes no tap, so the tap goes on to the markers and the map below it, and osmdroid
 * opens no info window for it.
 */
public final class OverlayClickListener implements Polygon.OnClickListener {
    public final int kind;

    public OverlayClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onClick(Polygon polygon, MapView mapView, GeoPoint eventPos) {
        return false;
    }
}
