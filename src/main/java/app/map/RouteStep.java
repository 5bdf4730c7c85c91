/*
 * One route step as RouteMapper builds it: instruction trimmed to at most 300 characters,
 * sanitized distance, and a location that is null when its coordinates were invalid.
 */
package app.map;

import org.osmdroid.util.GeoPoint;

public final class RouteStep {
    public final String instruction;
    public final String type;
    public final double distanceM;
    public final GeoPoint location;

    public RouteStep(String instruction, String type, double distanceM, GeoPoint location) {
        this.instruction = instruction;
        this.type = type;
        this.distanceM = distanceM;
        this.location = location;
    }
}
