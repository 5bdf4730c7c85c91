/*
 * Turns an osmdroid marker drag into a move of one hazard, sharing drag state with HazardsLayer
 * and DragGuardOverlay through static fields. onMarkerDragStart flags a pending render and resets
 * the start point and the active flag. onMarkerDrag records the start point on its first call and
 * marks the drag active once the marker has gone far enough. onMarkerDragEnd either only redraws,
 * or writes the new position into the stored hazard and launches a HazardMoveTask.
 */
package app.map;

import android.graphics.Point;
import android.os.SystemClock;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class HazardMarkerDragListener implements Marker.OnMarkerDragListener {
    public final int hazardId;
    public final MapView mapView;

    public HazardMarkerDragListener(int hazardId, MapView mapView) {
        this.mapView = mapView;
        this.hazardId = hazardId;
    }

    @Override
    public final void onMarkerDrag(Marker marker) {
        MapView mapView = this.mapView;
        GeoPoint position = marker != null ? marker.getPosition() : null;
        if (position == null) {
            return;
        }
        GeoPoint geoPoint = HazardsLayer.dragPoint;
        if (geoPoint == null) {
            geoPoint = new GeoPoint(position.getLatitude(), position.getLongitude());
            HazardsLayer.dragPoint = geoPoint;
        }
        // Once the drag is active, the distance is no longer measured.
        if (!HazardsLayer.markerDragActive) {
            HazardsLayer hazardMapController = HazardsLayer.INSTANCE;
            float distance = Float.MAX_VALUE;
            // If projecting fails, distance stays at Float.MAX_VALUE, which counts as past the
            // threshold.
            try {
                Point point = mapView.getProjection().toPixels(geoPoint, null);
                Point point2 = mapView.getProjection().toPixels(position, null);
                float dx = point.x - point2.x;
                float dy = point.y - point2.y;
                // Pixel distance between start and current point; for example, start (100, 100)
                // and current (115, 120) give 25 px, past the 24 px threshold at density 2.0.
                distance = (float) Math.sqrt((dy * dy) + (dx * dx));
            } catch (Exception ignored) {
            }
            // The drag only counts once the marker moved at least 12 dp from where it started
            HazardsLayer.markerDragActive = distance >= mapView.getContext().getResources().getDisplayMetrics().density * 12.0F;
        }
    }

    @Override
    public final void onMarkerDragEnd(Marker marker) {
        HazardsLayer.pendingRender = false;
        GeoPoint position = marker != null ? marker.getPosition() : null;
        // A drag that never became active, or a marker without a position, only redraws markers
        // and leaves the stored position unchanged.
        if (position == null || !HazardsLayer.markerDragActive) {
            HazardsLayer hazardMapController = HazardsLayer.INSTANCE;
            HazardsLayer.refreshMarkers();
            return;
        }
        HazardsLayer hazardMapController2 = HazardsLayer.INSTANCE;
        GeoPoint geoPoint = new GeoPoint(position.getLatitude(), position.getLongitude());
        HazardEntry hazardEntry = (HazardEntry) HazardsLayer.hazardsById.get(Integer.valueOf(this.hazardId));
        if (hazardEntry == null) {
            HazardsLayer.refreshMarkers();
            return;
        }
        CoroutineScope coroutineScope = HazardsLayer.scope;
        if (coroutineScope == null) {
            HazardsLayer.refreshMarkers();
            return;
        }
        // The old coordinates are kept and handed to HazardMoveTask along with the new point.
        double oldLatitude = hazardEntry.lat;
        double oldLongitude = hazardEntry.lng;
        // The entry is updated and redrawn before the task is launched, so the redraw uses the new
        // spot without waiting for the task.
        hazardEntry.lat = geoPoint.getLatitude();
        hazardEntry.lng = geoPoint.getLongitude();
        HazardsLayer.refreshMarkers();
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HazardMoveTask(this.hazardId, geoPoint, oldLatitude, oldLongitude));
    }

    @Override
    public final void onMarkerDragStart(Marker marker) {
        HazardsLayer.pendingRender = true;
        HazardsLayer hazardMapController = HazardsLayer.INSTANCE;
        HazardsLayer.lastRenderMs = SystemClock.elapsedRealtime();
        HazardsLayer.dragPoint = null;
        HazardsLayer.markerDragActive = false;
        try {
            // Haptic constant 0 is HapticFeedbackConstants.LONG_PRESS; a failure here is ignored.
            this.mapView.performHapticFeedback(0);
        } catch (Exception ignored) {
        }
    }
}
