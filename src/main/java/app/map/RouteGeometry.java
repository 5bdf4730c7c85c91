/*
 * Holds a route's line coordinates and its step points as parallel double arrays. The constructor
 * keeps the given array references as they are and does not check their lengths or contents.
 */
package app.map;

/**
 * A route's line and its step points as flat arrays, the form Route measures. The step arrays
 * match the route's steps by index (NaN where a step has no location).
 */
public final class RouteGeometry {
    public final double[] lats;
    public final double[] lons;
    public final double[] stepLats;
    public final double[] stepLons;
    public final double[] stepDistances;

    public RouteGeometry(double[] lats, double[] lons, double[] stepLats, double[] stepLons, double[] stepDistances) {
        this.lats = lats;
        this.lons = lons;
        this.stepLats = stepLats;
        this.stepLons = stepLons;
        this.stepDistances = stepDistances;
    }
}
