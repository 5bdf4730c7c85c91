/*
 * Serves two callbacks, and what first and second hold depends on which one runs. As a
 * cancellation listener, first is an Animator that is ended and second is the operation named in
 * the log. As a marker click listener, first is a PersonMapLayer and second a cluster key, and the
 * click fans that cluster's people out on a ring of new markers around the tapped point. The click
 * handler also records the cluster in selectedKey and schedules clearRunnable on the layer's
 * handler after eight seconds.
 */
package app.lifecycle;

import android.animation.Animator;
import android.graphics.Point;
import android.util.Log;

import com.plugin.data.MapPerson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;

import app.map.MapIcon;
import app.map.PersonComparator;
import app.map.PersonMapLayer;
import app.map.PersonSelectListener;
import androidx.core.os.CancellationSignal;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MarkerClickHandler implements CancellationSignal.OnCancelListener, Marker.OnMarkerClickListener {
    public final Object first;
    public final Object second;

    public MarkerClickHandler(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override // cancel.AnimationCancelListener
    public final void onCancel() {
        Animator animator = (Animator) this.first;
        Object operation = this.second;
        Intrinsics.checkNotNullParameter(operation, "$operation");
        animator.end();
        // Level 2 is Log.VERBOSE, so the message appears only when verbose logging is enabled for
        // the FragmentManager tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
        }
    }

    @Override // org.osmdroid.views.overlay.Marker.OnMarkerClickListener
    public final boolean onMarkerClick(Marker marker, MapView mapView) {
        PersonMapLayer layer = (PersonMapLayer) this.first;
        String key = (String) this.second;

        Intrinsics.checkNotNullParameter(layer, "this$0");
        Intrinsics.checkNotNullParameter(key, "$key");
        GeoPoint position = marker.getPosition();
        Intrinsics.checkNotNullExpressionValue(position, "getPosition(...)");
        // clearRoute runs before any early return, so it takes effect even when the cluster turns
        // out unknown or empty.
        layer.clearRoute();
        List list = (List) layer.clusterMembers.get(key);
        if (list == null) {
            return true;
        }
        List<MapPerson> people = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Each member number is looked up in pendingIcons; members with no entry are dropped
            // rather than shown.
            MapPerson person = (MapPerson) layer.pendingIcons.get(((Number) it.next()).intValue());
            if (person != null) {
                people.add(person);
            }
        }
        List<MapPerson> sorted = CollectionsKt.sortedWith(people, new PersonComparator(0));
        int memberCount = sorted.size();
        if (memberCount == 0) {
            return true;
        }
        MapView map = layer.mapView;
        // Nothing is drawn until the map has completed layout; the click is still consumed.
        if (!map.isLayoutOccurred()) {
            return true;
        }

        // spread the cluster members on a ring around the clicked marker
        Projection projection = map.getProjection();
        Point clusterPixel = projection.toPixels(position, null);
        // The radius grows with the member count once that beats 80: 4 members give 80×density
        // pixels and 10 give 130×density. The switch happens at 7 members (91 > 80).
        float ringRadius = Math.max(80f, memberCount * 13f) * layer.density;
        int index = 0;
        for (MapPerson person : sorted) {
            int currentIndex = index++;
            // This is negative only if the int counter overflowed.
            if (currentIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // The angle starts at −π/2, straight up on screen because pixel y grows downward, and
            // steps clockwise by 2π/n. For 4 members the angles are −90°, 0°, 90° and 180°: top,
            // right, bottom, left.
            double angle = (-1.5707963267948966d) + ((6.283185307179586d * currentIndex) / memberCount);
            IGeoPoint coordinate = projection.fromPixels(
                (int) (clusterPixel.x + ringRadius * Math.cos(angle)),
                (int) (clusterPixel.y + ringRadius * Math.sin(angle))
            );
            Intrinsics.checkNotNull(person);
            MapIcon icon = layer.iconFor(person);
            int personId = person.getId();
            Marker ringMarker = new Marker(map);
            ringMarker.setPosition(new GeoPoint(coordinate.getLatitude(), coordinate.getLongitude()));
            ringMarker.setIcon(icon.drawable);
            ringMarker.setAnchor(0.5f, icon.anchorV);
            // With no info window and no panning, a tap goes straight to PersonSelectListener for
            // that person id.
            ringMarker.setInfoWindow(null);
            ringMarker.setPanToView(false);
            ringMarker.setOnMarkerClickListener(new PersonSelectListener(personId, 1, layer));
            layer.routeOverlay.add(ringMarker);
        }
        layer.selectedKey = key;
        map.invalidate();
        // Removing the pending clear first restarts the eight-second timer on each click instead
        // of queueing several.
        layer.handler.removeCallbacks(layer.clearRunnable);
        layer.handler.postDelayed(layer.clearRunnable, 8000L);
        return true;
    }
}
