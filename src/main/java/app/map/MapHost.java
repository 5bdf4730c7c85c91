package app.map;

/**
 * The screen that map features attach to (MapFragment). Features cast it back to MapFragment for
 * its map view and panels.
 */
public interface MapHost {
}
