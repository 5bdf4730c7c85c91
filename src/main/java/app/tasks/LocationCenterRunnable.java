package app.tasks;

import android.app.Activity;

import com.google.android.material.slider.RangeSlider;
import com.plugin.ui.fragments.AdminRangeFragment;

import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import kotlin.jvm.internal.Intrinsics;

/**
 * Variant 0 reposts this runnable as variant 1 on the host activity's UI thread. Variant 1 centers
 * the map on the overlay's location and redraws the range circles.
 */
public final class LocationCenterRunnable implements Runnable {
    public final int variant;
    public final AdminRangeFragment fragment;
    public final MyLocationNewOverlay overlay;

    public LocationCenterRunnable(AdminRangeFragment adminRangeFragment, MyLocationNewOverlay myLocationNewOverlay, int i) {
        this.variant = i;
        this.fragment = adminRangeFragment;
        this.overlay = myLocationNewOverlay;
    }

    @Override
    public final void run() {
        int i = AdminRangeFragment.DEFAULT_INT;
        MyLocationNewOverlay overlay = this.overlay;
        AdminRangeFragment fragment = this.fragment;
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(overlay, "$overlay");
                Activity host = fragment.getActivity();
                if (host != null) {
                    // When i() returns null, nothing is posted and this location update is lost.
                    host.runOnUiThread(new LocationCenterRunnable(fragment, overlay, 1));
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(overlay, "$overlay");
                app.binding.AdminRangeBinding binding = fragment.binding;
                // Ignore fixes from an overlay that is no longer the fragment's current one.
                if (binding != null && fragment.myLocationOverlay == overlay) {
                    GeoPoint myLocation = overlay.getMyLocation();
                    if (myLocation != null) {
                        // Stores a new GeoPoint built from the coordinates rather than the
                        // overlay's own instance.
                        fragment.center = new GeoPoint(myLocation.getLatitude(), myLocation.getLongitude());
                        // centerSet records that center now holds a real location.
                        fragment.centerSet = true;
                        ((MapView) binding.e).getController().animateTo(fragment.center);
                        List values = ((RangeSlider) binding.f).getValues();
                        Intrinsics.checkNotNullExpressionValue(values, "getValues(...)");
                        Float minFloat = (Float) kotlin.collections.CollectionsKt.getOrNull(values, 0);
                        // A missing bound value is drawn as 0.0. For example, with only one value
                        // present the outer radius is 0.
                        double maxValue = 0.0d;
                        double minValue = minFloat != null ? minFloat.floatValue() : 0.0d;
                        Float maxFloat = (Float) kotlin.collections.CollectionsKt.getOrNull(values, 1);
                        if (maxFloat != null) {
                            maxValue = maxFloat.floatValue();
                        }
                        fragment.drawRangeCircles(minValue, maxValue);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
