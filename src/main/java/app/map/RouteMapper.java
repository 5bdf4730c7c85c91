/*
 * Converts a RouteResponse into a list of RouteOption objects, one per non-null route, in the
 * response's order. Null lists in the response count as empty and null entries are skipped, while
 * coordinates, steps and numbers are checked and cleaned before use. Each option carries its valid
 * geometry points, per-leg LegMetrics, a RouteStep list and, when it has at least two points, a
 * RouteGeometry of parallel arrays. It runs without suspending and returns the list as the
 * coroutine result.
 */
package app.map;

import com.plugin.data.RouteDto;
import com.plugin.data.RouteLegDto;
import com.plugin.data.RouteResponse;
import com.plugin.data.RouteStepDto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import org.osmdroid.util.GeoPoint;
import geo.GeoUtils;

import kotlin.ResultKt;

public final class RouteMapper extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RouteResponse response;

    public RouteMapper(RouteResponse routeResponse, Continuation continuation) {
        super(2, continuation);
        this.response = routeResponse;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RouteMapper(this.response, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance for the given continuation and runs it at once.
        return ((RouteMapper) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RouteGeometry routeGeometry;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption result is rethrown before any work is done.
        ResultKt.throwOnFailure(obj);
        RouteLayer routeLayer = RouteLayer.instance;
        ArrayList routeOptions = new ArrayList();
        List<RouteDto> routes = this.response.getRoutes();
        List emptyList = EmptyList.INSTANCE;
        if (routes == null) {
            routes = emptyList;
        }
        // Null routes are skipped, so the result can be shorter than the response's list.
        for (RouteDto routeDto : routes) {
            if (routeDto != null) {
                List geometry = routeDto.getGeometry();
                if (geometry == null) {
                    geometry = emptyList;
                }
                ArrayList points = new ArrayList(geometry.size());
                for (List coordinate : (List<List>) geometry) {
                    // Each coordinate is read as [lat, lng]; a pair that is short, holds a null or
                    // fails GeoUtils.isValidLatLon is dropped rather than failing the route.
                    if (coordinate != null && coordinate.size() >= 2) {
                        Double lat = (Double) coordinate.get(0);
                        Double lng = (Double) coordinate.get(1);
                        if (lat != null && lng != null && GeoUtils.isValidLatLon(lat, lng)) {
                            double latValue = lat.doubleValue();
                            double lngValue = lng.doubleValue();
                            points.add(new GeoPoint(latValue, lngValue));
                        }
                    }
                }
                List legs = routeDto.getLegs();
                if (legs == null) {
                    legs = emptyList;
                }
                // Null legs are filtered out before mapping, so each LegMetrics comes from a real
                // leg, in order; steps are handled the same way below.
                List legList = CollectionsKt.filterNotNull(legs);
                ArrayList legMetrics = new ArrayList(CollectionsKt.collectionSizeOrDefault(legList, 10));
                Iterator legIterator = legList.iterator();
                while (legIterator.hasNext()) {
                    RouteLegDto routeLegDto = (RouteLegDto) legIterator.next();
                    RouteLayer routeLayer2 = RouteLayer.instance;
                    legMetrics.add(new LegMetrics(RouteLayer.sanitize(routeLegDto.getDistanceM()), RouteLayer.sanitize(routeLegDto.getDurationS())));
                }
                List steps = routeDto.getSteps();
                if (steps == null) {
                    steps = emptyList;
                }
                List stepList = CollectionsKt.filterNotNull(steps);
                ArrayList routeSteps = new ArrayList(CollectionsKt.collectionSizeOrDefault(stepList, 10));
                Iterator stepIterator = stepList.iterator();
                while (stepIterator.hasNext()) {
                    RouteStepDto routeStepDto = (RouteStepDto) stepIterator.next();
                    // A step gets a location only when its coordinates pass isValidLatLon;
                    // otherwise the location stays null and shows up as NaN in the geometry arrays
                    // below.
                    GeoPoint geoPoint = GeoUtils.isValidLatLon(routeStepDto.getLat(), routeStepDto.getLng()) ? new GeoPoint(routeStepDto.getLat() != null ? routeStepDto.getLat().doubleValue() : 0.0d, routeStepDto.getLng() != null ? routeStepDto.getLng().doubleValue() : 0.0d) : null;
                    String instruction = routeStepDto.getInstruction();
                    // The instruction is trimmed and cut to 300 characters, so "  Turn left "
                    // becomes "Turn left"; a null instruction becomes an empty string.
                    String shortInstruction = instruction != null ? StringsKt.take(StringsKt.trim(instruction).toString(), 300) : null;
                    if (shortInstruction == null) {
                        shortInstruction = "";
                    }
                    String type = routeStepDto.getType();
                    RouteLayer routeLayer3 = RouteLayer.instance;
                    routeSteps.add(new RouteStep(shortInstruction, type, RouteLayer.sanitize(routeStepDto.getDistanceM()), geoPoint));
                }
                // Route distance and duration are sanitized the same way as those of legs and
                // steps.
                double distanceM = RouteLayer.sanitize(routeDto.getDistanceM());
                RouteLayer routeLayer4 = RouteLayer.instance;
                double durationS = RouteLayer.sanitize(routeDto.getDurationS());
                routeGeometry = null;
                try {
                    // Fewer than two points leave routeGeometry null; for example, a route with
                    // one valid coordinate is still added, but without geometry.
                    if (points.size() >= 2) {
                        // The arrays are index-aligned: latitudes[i] and longitudes[i] belong to
                        // points.get(i), and the step arrays follow routeSteps order.
                        double[] latitudes = new double[points.size()];
                        for (int i = 0; i < latitudes.length; i++) {
                            latitudes[i] = ((GeoPoint) points.get(i)).getLatitude();
                        }
                        double[] longitudes = new double[points.size()];
                        for (int i = 0; i < longitudes.length; i++) {
                            longitudes[i] = ((GeoPoint) points.get(i)).getLongitude();
                        }
                        double[] stepLatitudes = new double[routeSteps.size()];
                        for (int i = 0; i < stepLatitudes.length; i++) {
                            GeoPoint stepLocation = ((RouteStep) routeSteps.get(i)).location;
                            // NaN marks a step with no valid location, so the step arrays keep one
                            // slot per step.
                            stepLatitudes[i] = stepLocation != null ? stepLocation.getLatitude() : Double.NaN;
                        }
                        double[] stepLongitudes = new double[routeSteps.size()];
                        for (int i = 0; i < stepLongitudes.length; i++) {
                            GeoPoint stepLocation = ((RouteStep) routeSteps.get(i)).location;
                            stepLongitudes[i] = stepLocation != null ? stepLocation.getLongitude() : Double.NaN;
                        }
                        double[] stepDistances = new double[routeSteps.size()];
                        for (int i = 0; i < stepDistances.length; i++) {
                            stepDistances[i] = ((RouteStep) routeSteps.get(i)).distanceM;
                        }
                        routeGeometry = new RouteGeometry(latitudes, longitudes, stepLatitudes, stepLongitudes, stepDistances);
                    }
                } catch (Exception e) {
                    // The geometry is optional; on failure the route is kept without it
                    routeGeometry = null;
                }
                // Every non-null route is added, even one with no points, legs or steps.
                routeOptions.add(new RouteOption(distanceM, durationS, points, legMetrics, routeSteps, routeGeometry));
            }
        }
        return routeOptions;
    }
}
