/*
 * Routes each non-null location fix from a flow: with a destination set while RouteLayer waits for
 * a fix or has no location, it calls requestRoute(0L, true) instead; otherwise it hands the fix to
 * onLocation.
 */
package app.map;

import app.location.FixSnapshot;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class LocationCollector implements FlowCollector {
    public static final LocationCollector INSTANCE = new LocationCollector();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        FixSnapshot fix = (FixSnapshot) obj;
        if (fix != null && RouteLayer.destination != null && (RouteLayer.state == RouteState.WAITING_FIX || RouteLayer.state == RouteState.NO_LOCATION)) {
            RouteLayer.requestRoute(0L, true);
        } else if (fix != null) {
            RouteLayer.instance.onLocation(fix);
        }
        return Unit.INSTANCE;
    }
}
