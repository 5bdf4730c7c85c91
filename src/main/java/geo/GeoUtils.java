package geo;

import org.osmdroid.util.GeoPoint;

/**
 * Coordinate checks the map code shares: a usable coordinate is finite, within range and not the
 * (0, 0) that a missing fix reads as.
 */
public final class GeoUtils {
    private GeoUtils() {
    }

    public static boolean isValidLatLon(Double lat, Double lon) {
        if (lat == null || lon == null) {
            return false;
        }
        double a = lat;
        double o = lon;
        if (Double.isNaN(a) || Double.isNaN(o) || Double.isInfinite(a) || Double.isInfinite(o)) {
            return false;
        }
        if (a < -90.0 || a > 90.0 || o < -180.0 || o > 180.0) {
            return false;
        }
        return !(a == 0.0 && o == 0.0);
    }

    public static boolean isValidPoint(GeoPoint point) {
        return point != null && isValidLatLon(point.getLatitude(), point.getLongitude());
    }
}
