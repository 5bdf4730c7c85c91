/*
 * Shows a map with two circles around the viewer's location, for a blind spot and a max range, and
 * lets the user adjust both with a range slider and save them. onViewCreated reads the bounds from
 * the arguments, falling back to the global minimum and maximum, then sets up the slider, the map
 * and the buttons. After that it either starts location tracking at once or asks for location
 * permission, whose result goes to a CallbackAdapter. onPermissionGranted adds a my-location
 * overlay whose first fix runs LocationCenterRunnable, and drawRangeCircles draws nothing until
 * centerSet is true. The binding, the overlay and the circle polygons belong to the view and are
 * dropped in onDestroyView.
 */
package com.plugin.ui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.slider.RangeSlider;
import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import java.util.List;

import R.CallbackAdapter;
import app.binding.AdminRangeBinding;
import app.tasks.AdminRangeArgs;
import app.tasks.AdminRangeClickListener;
import app.tasks.LocationCenterRunnable;
import app.tasks.SliderChangeListener;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * A user's map range on a map: the blind spot and the max range as circles around the viewer's
 * own location, set with a range slider and saved. With "self" it edits the viewer's own range
 * (map settings); otherwise an admin sets the range of the user "uid".
 */
public final class AdminRangeFragment extends Fragment {

    public static final int DEFAULT_INT = 8;
    public static final int stable = 8;

    public AdminRangeBinding binding;
    /** The arguments as the argument readers (AdminRangeArgs) read them. */
    public Bundle arguments;
    public final ApiService api = RetrofitClient.INSTANCE.getInstance();
    /**
     * Each lazy below reads through AdminRangeArgs with its own index and is computed once, on its
     * first getValue.
     */
    public final Lazy globalMax = LazyKt.lazy(new AdminRangeArgs(this, 0));
    public final Lazy globalMin = LazyKt.lazy(new AdminRangeArgs(this, 1));
    public final Lazy self = LazyKt.lazy(new AdminRangeArgs(this, 2));
    public final Lazy showCircles = LazyKt.lazy(new AdminRangeArgs(this, 3));
    /** The user whose range is set (uid; -1 without arguments). */
    public final Lazy lowerBoundDefault = LazyKt.lazy(new AdminRangeArgs(this, 4));
    public final Lazy targetUsername = LazyKt.lazy(new AdminRangeArgs(this, 5));
    /**
     * The range a save compares with (AdminRangeClickListener sends only the bounds that differ).
     * For one's own range it is -1: map settings hand over the range to apply, not the saved one.
     */
    public int minKm;
    public int maxKm;
    /**
     * A placeholder until centerSet becomes true; drawRangeCircles will not draw around it before
     * then.
     */
    public GeoPoint center = new GeoPoint(0.0d, 0.0d);
    public boolean centerSet;
    /**
     * Non-null means location tracking has already started; onPermissionGranted checks this so it
     * never adds a second overlay.
     */
    public MyLocationNewOverlay myLocationOverlay;
    /**
     * The current circle polygons are kept so the next redraw can remove them from the map's
     * overlays.
     */
    private Polygon blindSpotCircle;
    private Polygon maxRangeCircle;
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is started.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            result -> new CallbackAdapter(6, this).onResult(result));

    public final boolean isEditing() {
        return (Boolean) this.self.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so the AdminRangeArgs readers and onViewCreated work from the same bundle.
        this.arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = AdminRangeBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdminRangeBinding b = this.binding;
        int lowest = (Integer) this.globalMin.getValue();
        int highest = (Integer) this.globalMax.getValue();
        Bundle args = this.arguments;
        // Bounds missing from the arguments default to the global bounds.
        this.minKm = args != null ? args.getInt("minKm", lowest) : lowest;
        this.maxKm = args != null ? args.getInt("maxKm", highest) : highest;
        b.titleText.setText(isEditing() ? "Your map range" : "@" + this.targetUsername.getValue() + " \u00b7 map range");

        RangeSlider slider = b.rangeSlider;
        slider.setValueFrom(0.0f);
        // The slider's top covers both the global max and this user's max, and is at least 1 so
        // the slider has a non-zero span; with both at 0 it is 1.
        slider.setValueTo(Math.max(Math.max(highest, this.maxKm), 1));
        // lo is clamped into [0, maxKm] and hi into [lo, valueTo]. For example, minKm 50, maxKm 20
        // and valueTo 100 give lo = 20 and hi = 20, and minKm -5 gives lo = 0.
        float lo = Math.max(0, Math.min(this.minKm, this.maxKm));
        float hi = Math.max(lo, Math.min(this.maxKm, slider.getValueTo()));
        slider.setValues(lo, hi);
        // This runs after the slider has its start values. With -1 as the baseline, any slider
        // value of 0 or more differs from it, so a save in self mode sends both bounds.
        if (isEditing()) {
            this.minKm = -1;
            this.maxKm = -1;
        }
        SliderChangeListener listener = new SliderChangeListener(0, this);
        slider.addOnChangeListener((s, value, fromUser) -> listener.onValueChange(s, value, fromUser));
        // The label starts out matching the clamped slider values.
        updateLabel((int) lo, (int) hi);

        MapView map = b.mapView;
        map.setMultiTouchControls(true);
        map.getController().setZoom(10.0d);
        b.backButton.setOnClickListener(new AdminRangeClickListener(this, 0));
        b.saveButton.setOnClickListener(new AdminRangeClickListener(this, 1));

        // Either fine or coarse location is enough to start the overlay.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (ContextCompat.checkSelfPermission(requireContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(requireContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else {
            // The grant result is handled by the CallbackAdapter registered with the launcher.
            this.permissionLauncher.launch(permissions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.binding != null) {
            // The osmdroid MapView needs the fragment's resume and pause forwarded to it.
            this.binding.mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (this.binding != null) {
            this.binding.mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Location updates are switched off before the overlay is dropped, so the provider does
        // not keep running.
        if (this.myLocationOverlay != null) {
            this.myLocationOverlay.disableMyLocation();
            this.myLocationOverlay = null;
        }
        if (this.binding != null) {
            // onDetach releases the map's resources along with the view.
            this.binding.mapView.onDetach();
        }
        // The polygons belong to the destroyed map, so a new view starts without stale circles.
        this.blindSpotCircle = null;
        this.maxRangeCircle = null;
        this.binding = null;
        super.onDestroyView();
    }

    /** Shows the viewer's location; the first fix centres the map and draws the circles. */
    public final void onPermissionGranted() {
        AdminRangeBinding b = this.binding;
        // Without a view there is no map to attach to. An existing overlay means this already ran,
        // for example once directly and once again after a permission grant.
        if (b == null || this.myLocationOverlay != null) {
            return;
        }
        MyLocationNewOverlay overlay = new MyLocationNewOverlay(new GpsMyLocationProvider(requireContext()), b.mapView);
        this.myLocationOverlay = overlay;
        overlay.enableMyLocation();
        b.mapView.getOverlays().add(overlay);
        // The runnable gets the overlay so it can read the first fix; per the method's comment,
        // that fix centres the map and draws the circles.
        overlay.runOnFirstFix(new LocationCenterRunnable(this, overlay, 0));
    }

    public final void updateLabel(int min, int max) {
        AdminRangeBinding b = this.binding;
        if (b != null) {
            // For 5 and 50 this reads "Blind spot 5 km  ·  max range 50 km".
            b.rangeLabel.setText("Blind spot " + min + " km  \u00b7  max range " + max + " km");
        }
    }

    /** The blind spot and the max range as circles around the centre, once a location is known. */
    public final void drawRangeCircles(double minKm, double maxKm) {
        AdminRangeBinding b = this.binding;
        // Nothing is drawn without a view, before a location is known, or when showCircles is
        // false.
        if (b == null || !this.centerSet || !((Boolean) this.showCircles.getValue())) {
            return;
        }
        List overlays = b.mapView.getOverlays();
        // The old polygons are removed first, so repeated slider changes do not stack circles.
        if (this.blindSpotCircle != null) {
            overlays.remove(this.blindSpotCircle);
        }
        if (this.maxRangeCircle != null) {
            overlays.remove(this.maxRangeCircle);
        }
        this.maxRangeCircle = circle(b.mapView, maxKm, Color.argb(40, 33, 150, 243), Color.rgb(33, 150, 243));
        this.blindSpotCircle = circle(b.mapView, minKm, Color.argb(60, 244, 67, 54), Color.rgb(244, 67, 54));
        // osmdroid draws overlays in list order, so indexes 0 and 1 put the circles beneath later
        // overlays such as the location marker, with the blind spot drawn over the max range.
        overlays.add(0, this.maxRangeCircle);
        overlays.add(1, this.blindSpotCircle);
        b.mapView.invalidate();
    }

    private Polygon circle(MapView map, double radiusKm, int fill, int stroke) {
        Polygon polygon = new Polygon(map);
        // Negative radii are clamped to 0 and kilometres become metres; 2.5 km becomes 2500 m.
        polygon.setPoints(Polygon.pointsAsCircle(this.center, Math.max(radiusKm, 0.0d) * 1000.0d));
        polygon.getFillPaint().setColor(fill);
        polygon.getOutlinePaint().setColor(stroke);
        polygon.getOutlinePaint().setStrokeWidth(3.0f);
        return polygon;
    }
}
