/*
 * Holds the sanitized distance and duration of one route leg, as built by RouteMapper.
 */
package app.map;

public final class LegMetrics {
    public final double distanceM;
    public final double durationS;

    public LegMetrics(double distanceM, double durationS) {
        this.distanceM = distanceM;
        this.durationS = durationS;
    }
}
