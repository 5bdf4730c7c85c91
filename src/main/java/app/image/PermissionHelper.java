/*
 * Asks for runtime permissions through launchers supplied by the caller, and only when the
 * permission is not yet granted. Any exception from launching is swallowed. The notification
 * permission is requested only on API 33 and above. Location asks for fine and coarse together but
 * checks only whether fine is granted. Results arrive through the launcher's own registered
 * callback, not through these methods.
 */
package app.image;

import android.content.Context;
import android.os.Build;


import androidx.activity.result.ActivityResultLauncher;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;


public abstract class PermissionHelper {
    public static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public static volatile boolean permissionRequested = false;

    public static void requestNotificationPermission(Context context, ActivityResultLauncher permissionLauncher) {
        Intrinsics.checkNotNullParameter(permissionLauncher, "launcher");
        int i = Build.VERSION.SDK_INT;
        // Below API 33, or when the permission is already granted, nothing is requested.
        if (i < 33 || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
            return;
        }
        if (i < 33) {
            return;
        }
        try {
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } catch (Exception unused) {
        }
    }

    public static void requestLocationPermissions(Fragment fragment, ActivityResultLauncher permissionLauncher) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(permissionLauncher, "launcher");
        Context context = fragment.getContext();
        // A fragment that is not attached has no context, so no request is made.
        if (context == null) {
            return;
        }
        // Holding only coarse location still leads to a request for both permissions.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            return;
        }
        try {
            permissionLauncher.launch(LOCATION_PERMISSIONS);
        } catch (Exception unused) {
        }
    }
}
