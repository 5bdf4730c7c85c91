package app.map;

import org.osmdroid.util.GeoPoint;

/**
 * A self-contained map feature that owns its state, listeners and tasks
 * behind an attach/detach lifecycle.
 */
public interface MapFeature {
    /** Cancels tasks and listeners and removes overlays. */
    void detach();

    /** Binds the feature to [host]. */
    void attach(MapHost host);

    /** Re-renders the feature's state. */
    void refresh();

    /**
     * Long press at p. HazardsLayer always returns false.
     */
    boolean onLongPress(GeoPoint p);
}
