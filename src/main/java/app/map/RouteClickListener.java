/*
 * Handles clicks on buttons in a RouteLayer panel that offer a tapped point and its name. Mode 0
 * starts a new route to the point; mode 1 inserts it as a stop on the leg where it adds the least
 * detour; any other mode makes it the destination and moves the old destination into the stop
 * list. Every mode acts only while its panel root is still RouteLayer.attachedView and falls back
 * to RouteLayer.cachedAddress when the name is null. Modes 1 and up start a route when there is no
 * destination, and once 8 active points exist they show the pin card instead, but only when a host
 * is set.
 */
package app.map;

import android.view.View;
import android.widget.LinearLayout;

import com.plugin.ui.fragments.MapFragment;

import java.util.ArrayList;
import java.util.Iterator;

import org.osmdroid.util.GeoPoint;

import androidx.core.math.MathUtils;
import kotlin.collections.CollectionsKt;
import geo.GeoUtils;
import kotlin.jvm.internal.Intrinsics;

public final class RouteClickListener implements View.OnClickListener {
    public final int mode;
    public final LinearLayout root;
    public final GeoPoint point;
    public final String name;

    public RouteClickListener(LinearLayout linearLayout, GeoPoint geoPoint, String str, int mode) {
        this.mode = mode;
        this.root = linearLayout;
        this.point = geoPoint;
        this.name = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        int i = this.mode;
        String str = this.name;
        GeoPoint p = this.point;
        LinearLayout root = this.root;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(root, "$root");
                Intrinsics.checkNotNullParameter(p, "$p");
                // A click coming from a panel that has since been replaced does nothing.
                if (RouteLayer.attachedView != root) {
                    return;
                }
                RouteLayer routeLayer = RouteLayer.instance;
                if (str == null) {
                    str = RouteLayer.cachedAddress(p);
                }
                routeLayer.startRoute(str, p, true);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(root, "$root");
                Intrinsics.checkNotNullParameter(p, "$p");
                if (RouteLayer.attachedView != root) {
                    return;
                }
                RouteLayer routeLayer2 = RouteLayer.instance;
                String strCachedAddress = str;
                if (strCachedAddress == null) {
                    strCachedAddress = RouteLayer.cachedAddress(p);
                }
                MarkerState destination = RouteLayer.destination;
                if (destination == null) {
                    routeLayer2.startRoute(strCachedAddress, p, true);
                    return;
                }
                // Once 8 or more points are active, no stop is added.
                if (RouteLayer.countActivePoints() >= 8) {
                    if (RouteLayer.host != null) {
                        RouteLayer.showPinCard(strCachedAddress, p);
                        return;
                    }
                    return;
                }
                java.util.ArrayList arrayList = RouteLayer.points;
                // Entries matched by HazardEventHandler.PIN_FLAG are removed from the stop list
                // before the detour is measured.
                CollectionsKt.removeAll(arrayList, HazardEventHandler.PIN_FLAG);
                GeoPoint currentPoint;
                // The start is the fragment's current point when it is non-null and valid,
                // otherwise lastFix, which may itself be null.
                if (RouteLayer.host == null) {
                    currentPoint = RouteLayer.lastFix;
                } else {
                    GeoPoint currentPoint2 = ((MapFragment) RouteLayer.host).getCurrentPoint();
                    if (currentPoint2 != null) {
                        if (!GeoUtils.isValidPoint(currentPoint2)) {
                            currentPoint2 = null;
                        }
                        currentPoint = currentPoint2 != null ? currentPoint2 : RouteLayer.lastFix;
                    } else {
                        currentPoint = RouteLayer.lastFix;
                    }
                }
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    arrayList2.add(((MarkerState) it2.next()).position);
                }
                GeoPoint destPoint = destination.position;
                Intrinsics.checkNotNullParameter(destPoint, "dest");
                // The path is start, stops, destination, so n stops give n+1 legs to try.
                ArrayList arrayList3 = new ArrayList(arrayList2.size() + 2);
                arrayList3.add(currentPoint);
                arrayList3.addAll(arrayList2);
                arrayList3.add(destPoint);
                int size = arrayList2.size();
                int size2 = arrayList2.size();
                double dMin = Double.MAX_VALUE;
                // Insert the new stop on the leg where it adds the smallest detour.
                if (size2 >= 0) {
                    int index = 0;
                    // If no leg yields a finite cost, the point is appended after the last stop,
                    // just before the destination.
                    int bestIndex = size;
                    while (true) {
                        GeoPoint geoPoint = (GeoPoint) arrayList3.get(index);
                        index++;
                        GeoPoint geoPoint2 = (GeoPoint) arrayList3.get(index);
                        if (geoPoint2 != null) {
                            double detour = geoPoint == null ? p.distanceToAsDouble(geoPoint2) : (p.distanceToAsDouble(geoPoint2) + geoPoint.distanceToAsDouble(p)) - geoPoint.distanceToAsDouble(geoPoint2);
                            if (!Double.isInfinite(detour) && !Double.isNaN(detour)) {
                                if (detour < dMin - 1.0E-6d) {
                                    bestIndex = index - 1;
                                    dMin = detour;
                                }
                            }
                        }
                        // The loop covers legs 0 through size2, which is every leg including the
                        // last one into the destination.
                        if (index > size2) {
                            break;
                        }
                    }
                    size = bestIndex;
                }
                // Winning leg k inserts the point at index k of the stop list, which is between
                // path entries k and k+1; the index is clamped into range.
                arrayList.add(MathUtils.clamp(size, 0, arrayList.size()), new MarkerState(p, strCachedAddress));
                routeLayer2.clearAll();
                return;
            default:
                Intrinsics.checkNotNullParameter(root, "$root");
                Intrinsics.checkNotNullParameter(p, "$p");
                if (RouteLayer.attachedView != root) {
                    return;
                }
                RouteLayer routeLayer3 = RouteLayer.instance;
                String strCachedAddress2 = str;
                if (strCachedAddress2 == null) {
                    strCachedAddress2 = RouteLayer.cachedAddress(p);
                }
                MarkerState markerState2 = RouteLayer.destination;
                if (markerState2 == null) {
                    routeLayer3.startRoute(strCachedAddress2, p, true);
                    return;
                } else if (RouteLayer.countActivePoints() >= 8) {
                    if (RouteLayer.host != null) {
                        RouteLayer.showPinCard(strCachedAddress2, p);
                        return;
                    }
                    return;
                } else {
                    // For example, with stops [A], destination B and a tap on C, the stops become
                    // [A, B] and C becomes the destination.
                    RouteLayer.points.add(markerState2);
                    RouteLayer.destination = new MarkerState(p, strCachedAddress2);
                    routeLayer3.clearAll();
                    return;
                }
        }
    }
}
