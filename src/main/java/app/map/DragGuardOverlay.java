/*
 * Watches map touches without ever consuming them: kind 0 resets a hazard-marker drag still
 * flagged as pending when a new touch starts or a gesture is cancelled, and every other kind turns
 * off route following as soon as a finger goes down.
 */
package app.map;

import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public final class DragGuardOverlay extends Overlay {
    public final int kind;

    public DragGuardOverlay(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent, MapView mapView) {
        switch (this.kind) {
            case 0:
                Integer actionMasked = motionEvent != null ? Integer.valueOf(motionEvent.getActionMasked()) : null;
                // Masked action 0 is ACTION_DOWN and 3 is ACTION_CANCEL; a null event leaves
                // actionMasked null and skips the reset.
                if (HazardsLayer.pendingRender && ((actionMasked != null && actionMasked.intValue() == 3) || (actionMasked != null && actionMasked.intValue() == 0))) {
                    HazardsLayer hazardMapController = HazardsLayer.INSTANCE;
                    HazardsLayer.pendingRender = false;
                    HazardsLayer.markerDragActive = false;
                    HazardsLayer.dragPoint = null;
                    HazardsLayer.refreshMarkers();
                }
                break;
            default:
                if (motionEvent == null || motionEvent.getActionMasked() != 0) {
                    break;
                } else {
                    RouteLayer.followMap = false;
                    break;
                }
        }
        // Returning false lets the map and other overlays still handle the touch.
        return false;
    }
}
