/*
 * Models a route polyline and measures positions along it. The constructor projects every vertex
 * onto a local flat plane: x is scaled by the cosine of the mean latitude, and y is the latitude
 * times the Earth radius. It also builds cumulative distances from osmdroid's point-to-point
 * distances. It then snaps each step location to a distance along the route, using the step
 * lengths in snapMeters to narrow the search. projectOnRoute does the snapping by collecting local
 * minima of the point-to-route distance and choosing one. progressAt and indexAtDistance read the
 * snapped distances together with the public mutable fields baseM and progressM.
 */
package app.map;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.ranges.RangesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import org.osmdroid.util.GeoPoint;

public final class Route {
    public final double[] lats;
    public final double[] lons;
    public final int pointCount;
    /**
     * Radians of the mean vertex latitude. Its cosine shrinks longitudes so that x and y are both
     * in metres.
     */
    public final double meanLatRad;
    public final double[] xMeters;
    public final double[] yMeters;
    /**
     * cumulativeM[i] is the route length from the first vertex to vertex i, so cumulativeM[0] is
     * 0.
     */
    public final double[] cumulativeM;
    public final double totalM;
    /**
     * Distance along the route for each step location, or NaN where that step's coordinates are
     * not finite.
     */
    public final double[] snappedM;
    /**
     * Index of the last step with a finite snapped distance, or -1 when no step has one.
     */
    public final int arrivalIndex;
    /**
     * progressAt reports distances relative to baseM, and reads progressM as the traveller's
     * position along the route.
     */
    public double progressM;
    public boolean hasLast;
    public double lastDistM;
    public double lastBaseM;
    public double lastOffsetM;
    public int lastIndex;
    public boolean hasBase;
    public double baseM;
    public double prevProgressM;

    /**
     * Requires lats and lons of equal length with at least 2 points. A snapLons array shorter than
     * snapLats leaves the missing steps unsnapped.
     */
    public Route(double[] lats, double[] lons, double[] snapLats, double[] snapLons, double[] snapMeters) {
        this.lats = lats;
        this.lons = lons;

        int count = lats.length;
        this.pointCount = count;

        double latSum = 0.0;
        if (count > 0) {
            int n = 0;
            double accumulated = 0.0;
            for (double value : lats) {
                accumulated += value;
                n++;
            }

            double countD = n != 0 ? accumulated / n : Double.NaN;

            latSum = countD * Math.PI / 180;
        }
        this.meanLatRad = latSum;

        double earthRadiusMeters = 6371008.8;
        int count0 = this.pointCount;
        double[] x = new double[count0];
        for (int i = 0; i < count0; i++) {
            double lonRad = this.lons[i] * Math.PI / 180;
            // At a mean latitude of 60° the cosine is 0.5, so 1° of longitude maps to about 0.5 ×
            // 111,195 = 55,597 m.
            x[i] = Math.cos(this.meanLatRad) * lonRad * earthRadiusMeters;
        }
        this.xMeters = x;

        int count1 = this.pointCount;
        double[] y = new double[count1];
        for (int j = 0; j < count1; j++) {
            double latRad = this.lats[j] * Math.PI / 180;
            double radius = 6371008.8;
            // One degree of latitude maps to about 111,195 m, whatever the latitude.
            y[j] = latRad * radius;
        }
        this.yMeters = y;

        this.cumulativeM = new double[this.pointCount];
        this.lastOffsetM = Double.NaN;

        if (this.pointCount < 2 || this.lons.length != this.pointCount) {
            throw new IllegalArgumentException("a route needs at least 2 points".toString());
        }

        int m = 1;
        while (m < this.pointCount) {
            int i0 = m - 1;
            double[] cumulative = this.cumulativeM;
            double previous = cumulative[i0];
            double[] ll = this.lats;
            double lat1 = ll[i0];
            double[] lonsArray = this.lons;
            double lon1 = lonsArray[i0];
            double lat2 = ll[m];
            double lon2 = lonsArray[m];

            // Segment lengths come from osmdroid's distance rather than the flat coordinates, so
            // cumulativeM and the planar geometry can differ slightly on long segments.
            double distance = new GeoPoint(lat1, lon1).distanceToAsDouble(new GeoPoint(lat2, lon2));
            cumulative[m] = previous + distance;
            m++;
        }

        double[] cum = this.cumulativeM;
        int lastFinal = this.pointCount;
        this.totalM = cum[lastFinal - 1];

        // Step lengths are only used when there is one finite, non-negative value per point
        boolean usable;
        label46:
        {
            // Step lengths count only with exactly one entry per step location, each finite and
            // not negative.
            if (snapMeters.length == snapLats.length) {
                int index = 0;
                while (index < snapMeters.length) {
                    double weight = snapMeters[index];
                    if (!Double.isInfinite(weight) && !Double.isNaN(weight) && !(weight < 0.0)) {
                        index++;
                    } else {
                        usable = false;
                        break label46;
                    }
                }
                usable = true;
            } else {
                usable = false;
            }
        }

        double total;
        if (usable) {
            double sumWeights = 0.0;
            for (double weight : snapMeters) {
                sumWeights += weight;
            }
            total = sumWeights;
        } else {
            total = 0.0;
        }

        double MOD;
        if (total > 0.0) {
            double divisor = this.totalM;
            double oldValue = divisor;
            // MOD scales summed step lengths to route metres. With totalM 10,000 and steps summing
            // to 8,000, MOD is 1.25, so a step starting 4,000 m into the steps is expected about
            // 5,000 m along the route.
            MOD = oldValue / total;
        } else {
            MOD = 0.0;
        }

        // Half-width of the search window: 150 m, or 2% of the route when that is longer. A 20 km
        // route gets 400 m.
        double lookAhead = Math.max(150.0, this.totalM * 0.02);
        int size = snapLats.length;
        double[] snapped = new double[size];
        double accumulated = 0.0;
        double prev = 0.0;

        for (int i = 0; i < size; i++) {
            double lat = snapLats[i];

            double lon;
            if (i >= 0 && i <= snapLons.length - 1) {
                lon = snapLons[i];
            } else {
                lon = Double.NaN;
            }

            // start is read before this step's own length is added, so step i is expected where
            // the earlier steps end.
            double start = accumulated * MOD;
            if (usable) {
                accumulated += snapMeters[i];
            }

            double snapped0;
            if (!Double.isInfinite(lat) && !Double.isNaN(lat) && !Double.isInfinite(lon) && !Double.isNaN(lon)) {
                LatLng hit = null;

                if (MOD > 0.0) {
                    // Example: prev 4,900, start 5,000, lookAhead 150 give low = max(4,899, 4,850)
                    // = 4,899 and span 251. Starting 1 m before the previous hit skips segments
                    // that end earlier, which keeps steps in route order.
                    double low = Math.max(prev - 1.0, start - lookAhead);
                    double span = RangesKt.coerceAtLeast(start + lookAhead - low, 1.0);
                    // Mask 240 sets bits 16, 32, 64 and 128, so this search has no along-route
                    // limits, no clamping and no accept threshold.
                    hit = projectOnRoute(this, lat, lon, low, span, 0.0, 0.0, false, 0.0, 240);
                }

                // The windowed search is skipped when MOD is 0. It is redone over everything after
                // prev - 1 when it misses, or when its best point is more than 50 m off the route.
                if (hit == null || hit.distanceM > 50.0) {
                    hit = projectOnRoute(this, lat, lon, prev - 1.0, Double.MAX_VALUE, 0.0, 0.0, false, 0.0, 240);
                }

                double resolvedAlong = hit.alongM;
                prev = resolvedAlong;

                snapped0 = resolvedAlong;
            } else {
                snapped0 = Double.NaN;
            }

            snapped[i] = snapped0;
        }

        this.snappedM = snapped;

        int last = snapLats.length - 1;
        Object arrival = null;
        // With no step locations, last is -1 and the range is empty, so arrivalIndex becomes -1.
        IntIterator iterator = (new IntRange(0, last)).iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            int index2 = ((Number) o).intValue();
            double value = this.snappedM[index2];
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                arrival = o;
            }
        }
        Integer idx = (Integer) arrival;

        this.arrivalIndex = idx != null ? idx.intValue() : -1;
    }

    // Bits 16, 32, 64 and 128 of mask select the defaults for minAlongM, maxAlongM, clampToEnd and acceptM
    public static LatLng projectOnRoute(
            Route route,
            double lat, double lon,
            double fromM, double spanM, double minAlongM, double maxAlongM, boolean clampToEnd, double acceptM, int mask) {

        double min = minAlongM;
        if ((mask & 16) != 0) {
            min = Double.NEGATIVE_INFINITY;
        }

        double max = maxAlongM;
        if ((mask & 32) != 0) {
            max = Double.MAX_VALUE;
        }

        boolean inRoute = clampToEnd;
        if ((mask & 64) != 0) {
            inRoute = false;
        }

        double preferM = acceptM;
        if ((mask & 128) != 0) {
            preferM = 0.0;
        }

        double earthRadiusMeters = 6371008.8;

        double lonRad = lon * Math.PI / 180;
        // Same projection as the constructor, so the point and the route vertices share one plane.
        double xS = Math.cos(route.meanLatRad) * lonRad * earthRadiusMeters;

        double yS = Math.PI * lat / 180 * earthRadiusMeters;

        double endM;
        // An unbounded span leaves the window end at Double.MAX_VALUE instead of adding it to
        // fromM.
        if (spanM == Double.MAX_VALUE) {
            endM = Double.MAX_VALUE;
        } else {
            endM = fromM + spanM;
        }

        ArrayList<LatLng> candidates = new ArrayList<>(4);

        int i = 1;
        double bestDistance = Double.MAX_VALUE;
        double bestAlong = route.cumulativeM[0];
        boolean rising = true;

        while (i < route.pointCount) {
            // Segments ending before fromM are skipped, and the loop stops at the first segment
            // starting after endM.
            if (route.cumulativeM[i] < fromM) {
                i++;
                continue;
            }
            if (route.cumulativeM[i - 1] > endM) {
                break;
            }

            double startX = route.xMeters[i - 1];
            double startY = route.yMeters[i - 1];

            double segX = route.xMeters[i] - startX;
            double segY = route.yMeters[i] - startY;

            double denominator = segX * segX + segY * segY;
            double fraction = 0.0;
            // A zero-length segment keeps fraction 0 and projects the point onto its start.
            if (denominator > 0.0) {
                double dotProduct = (xS - startX) * segX + (yS - startY) * segY;
                fraction = dotProduct / denominator;
            }

            // Fractions outside the segment are pinned to its ends; for example 1.3 becomes 1, the
            // segment's end vertex.
            double clamped = RangesKt.coerceIn(fraction, 0.0, 1.0);
            // With clampToEnd, a segment crossing endM is cut at endM. For a segment from 100 to
            // 200 m with endM 150, the fraction is capped at 0.5.
            if (inRoute && endM != Double.MAX_VALUE) {
                double next = route.cumulativeM[i];
                if (next > endM) {
                    double seg = route.cumulativeM[i] - route.cumulativeM[i - 1];
                    if (seg > 0.0) {
                        double end = (endM - route.cumulativeM[i - 1]) / seg;
                        clamped = Math.min(clamped, RangesKt.coerceIn(end, 0.0, 1.0));
                    }
                }
            }

            double projectedX = startX + segX * clamped;
            double projectedY = startY + segY * clamped;

            double deltaX = projectedX - xS;
            double deltaY = projectedY - yS;

            double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            double along = route.cumulativeM[i] - route.cumulativeM[i - 1];

            // alongM is measured in cumulativeM metres, not planar metres, so it lines up with
            // snappedM and totalM.
            double alongM = route.cumulativeM[i - 1] + along * clamped;
            // Keep each local minimum of the distance along the route
            if (distance > bestDistance && rising) {
                candidates.add(new LatLng(bestAlong, bestDistance));
                rising = false;
            } else if (distance < bestDistance) {
                rising = true;
            }

            bestDistance = distance;
            bestAlong = alongM;
            i++;
        }

        // A minimum still falling at the last examined segment is kept. The MAX_VALUE check
        // requires at least one segment to have been examined.
        if (rising && bestDistance != Double.MAX_VALUE) {
            candidates.add(new LatLng(bestAlong, bestDistance));
        }

        // When no segment falls in the window, the route start is returned at MAX_VALUE distance;
        // the constructor treats this as a miss because it exceeds 50 m.
        if (candidates.isEmpty()) {
            double fallbackAlong = route.cumulativeM[0];
            double fallbackDistance = Double.MAX_VALUE;
            return new LatLng(fallbackAlong, fallbackDistance);
        }

        // With an accept threshold, the earliest candidate along the route within it wins, even if
        // a later one is closer.
        if (preferM > 0.0) {
            Iterator<LatLng> it = candidates.iterator();
            while (it.hasNext()) {
                LatLng candidate = it.next();
                if (candidate.distanceM <= preferM) {
                    return candidate;
                }
            }
        }

        Iterator<LatLng> iterator1 = candidates.iterator();
        if (!iterator1.hasNext()) {
            throw new NoSuchElementException();
        }
        double best = iterator1.next().distanceM;

        while (iterator1.hasNext()) {
            best = Math.min(best, iterator1.next().distanceM);
        }

        ArrayList<LatLng> nearCandidates = new ArrayList<>();
        Iterator<LatLng> it3 = candidates.iterator();
        // Candidates within 10 m of the closest count as ties. Among them the earliest within
        // [min, max] wins, then the earliest at or below max, then the earliest overall. Example:
        // along 500 at 12 m and along 3,000 at 5 m, with min 1,000, gives 3,000.
        double nearLimit = best + 10.0;
        while (it3.hasNext()) {
            LatLng value = it3.next();
            if (value.distanceM <= nearLimit) {
                nearCandidates.add(value);
            }
        }

        it3 = nearCandidates.iterator();
        while (it3.hasNext()) {
            LatLng c = it3.next();
            if (c.alongM >= min && c.alongM <= max) {
                return c;
            }
        }

        it3 = nearCandidates.iterator();
        while (it3.hasNext()) {
            LatLng c = it3.next();
            if (c.alongM <= max) {
                return c;
            }
        }

        return (LatLng) CollectionsKt.first(nearCandidates);
    }

    /**
     * Returns the first step snapped more than 15 m beyond d, skipping NaN entries, or -1 when
     * none is. Example with d 1,000 and snappedM [0, 1,010, 1,020]: 1,010 is not past 1,015, so
     * the result is 2.
     */
    public final int indexAtDistance(double d) {
        int i = 0;
        double[] array = this.snappedM;
        int length = array.length;
        while (i < length) {
            int i2 = i + 1;
            double v = array[i];
            if (!Double.isInfinite(v) && !Double.isNaN(v) && v > 15.0 + d) {
                return i;
            }
            i = i2;
        }
        return -1;
    }

    public final RouteProgress progressAt(double distM, int nextIndex) {
        // Remaining route length beyond baseM, floored at 0. It is used as remainingM, and also as
        // toNextM when there is no next step.
        double toNext = RangesKt.coerceAtLeast(totalM - baseM, 0.0);
        double behind = RangesKt.coerceAtLeast(progressM - baseM, 0.0);

        // Without a next step the last step index is reported, or -1 when there are none. Mask 64
        // lacks bit 32, so behindM is kept and turnsLeft is false.
        if (nextIndex < 0) {
            int last = snappedM.length - 1;
            if (last < -1) {
                last = -1;
            }
            nextIndex = last;

            boolean arrived2 = false;
            return new RouteProgress(nextIndex, toNext, toNext, distM, arrived2, behind, 64);
        }

        // Example: baseM 2,000 and snappedM[nextIndex] 2,600 give toNextM 600. A NaN snapped
        // distance stays NaN.
        double next = RangesKt.coerceAtLeast(snappedM[nextIndex] - baseM, 0.0);
        // Steps remain while the next step comes before the last snapped step; distM is passed
        // through as offRouteM.
        boolean turnsLeft = nextIndex < arrivalIndex;

        return new RouteProgress(nextIndex, next, toNext, distM, false, behind, turnsLeft);
    }
}
