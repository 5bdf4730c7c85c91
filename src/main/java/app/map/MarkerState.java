/*
 * Holds one marker's fixed position, a label that can change and a selection flag that starts
 * false.
 */
package app.map;

import org.osmdroid.util.GeoPoint;

public final class MarkerState {
    public boolean selected;
    public final GeoPoint position;
    public String label;

    public MarkerState(GeoPoint position, String label) {
        this.position = position;
        this.label = label;
        this.selected = false;
    }
}
