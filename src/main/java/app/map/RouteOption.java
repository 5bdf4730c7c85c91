/*
 * Immutable value holding one route's totals, its point list, per-leg metrics, turn steps and a
 * derived geometry; every field is set once by the constructor and never changed.
 */
package app.map;

import java.util.List;

import org.osmdroid.util.GeoPoint;

/**
 * One route the server offered, as RouteMapper reads it. The geometry is null when the route has
 * fewer than two usable points.
 */
public final class RouteOption {
    public final double distanceM;
    public final double durationS;
    public final List<GeoPoint> points;
    public final List<LegMetrics> legs;
    public final List<RouteStep> steps;
    public final RouteGeometry geometry;

    /**
     * Stores each reference as passed, with no copies and no null checks, so callers must not
     * change the lists afterwards.
     */
    public RouteOption(double distanceM, double durationS, List<GeoPoint> points, List<LegMetrics> legs, List<RouteStep> steps, RouteGeometry geometry) {
        this.distanceM = distanceM;
        this.durationS = durationS;
        this.points = points;
        this.legs = legs;
        this.steps = steps;
        this.geometry = geometry;
    }
}
