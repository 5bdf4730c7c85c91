package app.tasks;

import android.content.Context;
import android.os.Build;

import app.location.LocationReporter;

/**
 * Permission result callback. Both kinds call LocationReporter.updateLocationRequests before
 * anything else.
 */
public final class PermissionResultCallback implements androidx.activity.result.ActivityResultCallback {
    public final int kind;
    public final LocationShareSheet fragment;

    public PermissionResultCallback(LocationShareSheet locationShareSheet, int kind) {
        this.kind = kind;
        this.fragment = locationShareSheet;
    }

    @Override
    public final void onActivityResult(Object result) {
        LocationShareSheet fragment = this.fragment;
        int code = LocationShareSheet.REQUEST_CODE;
        switch (this.kind) {
            case 0: {
                LocationReporter reporter = LocationReporter.INSTANCE;
                LocationReporter.updateLocationRequests();
                Context context = fragment.getContext();
                if (context != null) {
                    // Either the fine or the coarse check returning 0 is enough to start sharing.
                    // Otherwise the error string is shown.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                            || androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        fragment.startLocationSharing();
                    } else {
                        String string = fragment.getString(2131886254);
                        fragment.showError(string);
                    }
                }
                return;
            }
            default: {
                LocationReporter reporter = LocationReporter.INSTANCE;
                LocationReporter.updateLocationRequests();
                Context context2 = fragment.getContext();
                if (context2 != null) {
                    androidx.activity.result.ActivityResultLauncher permissionLauncher = fragment.permissionLauncher;
                    int sdk = Build.VERSION.SDK_INT;
                    // The notification permission is requested only on API 33 and up, and only
                    // when its check is non-zero. Launcher exceptions are swallowed so the rest of
                    // the flow is unaffected.
                    if (sdk >= 33 && androidx.core.content.ContextCompat.checkSelfPermission(context2, "android.permission.POST_NOTIFICATIONS") != 0 && sdk >= 33) {
                        try {
                            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
        }
    }
}
