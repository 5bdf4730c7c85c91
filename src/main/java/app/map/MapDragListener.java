/*
 * Handles drops of hazard icons dragged onto the map. Drags whose local state is not an IconSpec
 * are declined. On ACTION_DROP the listener either cancels the drop with a toast, or turns the
 * drop pixel into a geographic point and reports a hazard there through HazardsLayer. A drop is
 * cancelled when it lands within 40 dp of where the drag started, or at or below the top of the
 * visible palette container. Every other event of an IconSpec drag is consumed by returning true.
 */
package app.map;

import android.content.Context;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewParent;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import geo.GeoUtils;

public final class MapDragListener implements View.OnDragListener {

    @Override public final boolean onDrag(View v, DragEvent event) {
        Object local = event.getLocalState();
        IconSpec spec = local instanceof IconSpec ? (IconSpec) local : null;
        // Returning false declines drags that carry any other payload.
        if (spec == null) return false;

        if (event.getAction() == DragEvent.ACTION_DROP) {
            MapView map = v instanceof MapView ? (MapView) v : null;
            if (map == null) return false;

            Context ctx = map.getContext();
            // Screen density converts the 40 dp cancel radius below into pixels.
            float d = ctx.getResources().getDisplayMetrics().density;
            float dx = event.getX() - spec.startX;
            float dy = event.getY() - spec.startY;

            // Top of the visible palette, measured from the top of the map
            Float topY = null;
            View palette = HazardsLayer.popupView;
            ViewParent parent = palette != null ? palette.getParent() : null;
            View container = parent instanceof View ? (View) parent : null;
            // Visibility 0 is View.VISIBLE, and isShown also requires every ancestor to be
            // visible, so a hidden palette sets no drop limit.
            if (container != null && container.getVisibility() == 0 && container.isShown()) {
                int[] containerPos = new int[2];
                container.getLocationOnScreen(containerPos);
                int[] mapPos = new int[2];
                map.getLocationOnScreen(mapPos);
                // Subtracting the two screen positions puts the palette top in map-local
                // coordinates, the same space as event.getY().
                topY = (float) (containerPos[1] - mapPos[1]);
            }

            float cancelRadius = d * 40.0F;
            // Squared lengths are compared so no square root is needed. At density 2 the radius is
            // 80 px, so a drop 50 px right and 50 px down (5000 < 6400) is cancelled.
            if (dx * dx + dy * dy < cancelRadius * cancelRadius || (topY != null && event.getY() >= topY)) {
                String msg = ctx.getString(2131887433);
                HazardsLayer.showToast(ctx, msg);
                return true;
            }

            IGeoPoint target = null;
            try { target = map.getProjection()
                    .fromPixels((int) event.getX(), (int) event.getY()); } catch (Exception ignored) {}
            if (target != null && GeoUtils.isValidLatLon(target.getLatitude(), target.getLongitude())) {
                HazardsLayer.reportHazard(spec.icon, new GeoPoint(target.getLatitude(), target.getLongitude()), false);
            }
        }
        return true; // consume so the drag ends
    }
}
