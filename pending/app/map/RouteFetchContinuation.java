/*
 * Keeps the local state of a suspended RouteLayer.fetchRoute call in its fields between suspension
 * points; on resumption it stores the result and re-enters fetchRoute with itself, so the call
 * continues from its saved label.
 */
package app.map;

import com.plugin.data.RouteResponse;

import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.osmdroid.util.GeoPoint;

public final class RouteFetchContinuation extends ContinuationImpl {
    public Set avoided;
    public RouteResponse response;
    public int legCount;
    public GeoPoint origin;
    public List waypoints;
    public int label;
    public int legIndex;
    public int stepCount;
    public int stepIndex;
    public Object result;
    public RouteLayer savedOwner;
    public final RouteLayer owner;

    public RouteFetchContinuation(RouteLayer routeLayer, Continuation continuation) {
        super(continuation);
        this.owner = routeLayer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label, so fetchRoute can tell this resumption from a
        // first call.
        this.label |= Integer.MIN_VALUE;
        return RouteLayer.fetchRoute(this.owner, 0, this);
    }
}
