/*
 * Callback object for a MapFragment that serves as both the handler of an activity result and the
 * click listener of a map marker. After a result it updates location requests and the hint. It
 * then clears the fragment's one-shot permissionCallback and runs it. Before running it, a dialog
 * pointing to settings is offered if neither fine nor coarse location is granted. A marker click
 * opens the privacy panel.
 */
package app.tasks;

import android.content.Context;

import com.plugin.ui.fragments.MapFragment;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import app.ui.dialog.InsetDialogBuilder;
import androidx.activity.result.ActivityResultCallback;
import app.image.PermissionHelper;
import app.location.LocationReporter;
import app.listeners.AppSettingsClickListener;
import kotlin.jvm.functions.Function0;

public final class MapCallbacks implements ActivityResultCallback, Marker.OnMarkerClickListener {
    public final MapFragment fragment;

    public MapCallbacks(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override
    public final void onActivityResult(Object t) {
        MapFragment mapFragment = this.fragment;

        // Location requests are updated whatever the result; the result object t is not read here.
        LocationReporter.updateLocationRequests();
        if (mapFragment.binding != null) {
            mapFragment.updateLocationHint();
        }

        Function0 function = mapFragment.permissionCallback;
        // The callback is cleared before the binding check, so it is dropped without running if
        // the binding is gone, and a stored callback runs at most once.
        mapFragment.permissionCallback = null;
        if (function != null && mapFragment.binding != null) {
            Context context = mapFragment.requireContext();
            // checkSelfPermission returns 0 for a granted permission, and either fine or coarse
            // location counts.
            boolean hasLocationPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 || androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;
            if (!hasLocationPermission) {
                Context dialogContext = mapFragment.getContext();
                // the hint is offered at most once
                if (dialogContext != null && !PermissionHelper.permissionRequested) {
                    PermissionHelper.permissionRequested = true;

                    InsetDialogBuilder builder = new InsetDialogBuilder(dialogContext);
                    builder.withTitle("Show yourself on the map?");
                    builder.withMessage("PlugIn uses your location to place you on the map near people nearby. It's currently off — you can turn it on in Settings whenever you like. Approximate location is fine.");
                    builder.withNegativeButton("Open settings", new AppSettingsClickListener(dialogContext, 1));
                    builder.withPositiveButton("Not now", null);
                    builder.show();
                }
            }
            // The callback runs right after show(), without waiting for the user's answer, and it
            // also runs when permission is already granted.
            function.invoke();
        }
    }

    @Override
    public final boolean onMarkerClick(Marker marker, MapView mapView) {
        MapFragment mapFragment = this.fragment;
        mapFragment.showPrivacyPanel();
        // Returning true marks the marker click as handled.
        return true;
    }
}
