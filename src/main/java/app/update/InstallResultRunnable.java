package app.update;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.ref.Reference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles a failed install on the main thread. It records a message, may delete the cached APK,
 * then either unlocks for a manual retry or retries once from the cache.
 */
public final class InstallResultRunnable implements Runnable {

    public final int sessionId;
    public final Context context;
    public final int status;
    public final String message;

    public InstallResultRunnable(int sessionId, int status, Context context, String message) {

        this.sessionId = sessionId;
        this.context = context;
        this.status = status;
        this.message = message;
    }

    @Override
    public final void run() {
        int retryable;
        int sessionId = this.sessionId;
        Context context = this.context;
        int status = this.status;
        String message = this.message;
        Intrinsics.checkNotNullParameter(context, "$context");
        // Results for an unknown session (-1) or a stale session are dropped without touching any
        // state.
        if (sessionId == -1 || sessionId != UpdateChecker.installSessionId) {
            return;
        }
        String string;
        switch (status) {
            case 2:
                string = context.getString(2131887177);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                break;
            case 3:
                string = context.getString(2131887176);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                break;
            case 4:
                string = context.getString(2131887181);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                break;
            case 5:
            case 7:
                string = context.getString(2131887178);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                break;
            case 6:
                string = context.getString(2131887182);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                break;
            default:
                if (message != null && !StringsKt.isBlank(message)) {
                    string = context.getString(2131887179, StringsKt.take(message, 200));
                } else {
                    string = context.getString(2131887180);
                }
                Intrinsics.checkNotNull(string);
                break;
        }
        // Recorded before the dialog check, so the message is kept even when no dialog is open.
        UpdateChecker.warningMessage = string;
        // Only status 4 deletes the cached APK. That status is not retryable, so the cache check
        // below never reuses it.
        if (status == 4) {
            try {
                new File(context.getCacheDir(), "PlugIn-update.apk").delete();
            } catch (Exception unused) {
            }
        }
        // Only statuses 1 and 3 count as retryable.
        if (status != 1) {
            retryable = status == 3 ? 1 : 0;
        } else {
            retryable = 1;
        }
        Reference weakReference = UpdateChecker.resumedActivityRef;
        Activity mainActivity = weakReference != null ? (Activity) weakReference.get() : null;
        // With no dialog showing, state is reset without the true flag and no retry happens.
        if (!UpdateChecker.isDialogShowing()) {
            UpdateChecker.resetInstallState(false);
            return;
        }
        // The remembered activity is preferred while it is alive. Otherwise any live activity is
        // used.
        if (mainActivity != null) {
            if (!UpdateChecker.isActivityAlive(mainActivity)) {
                mainActivity = null;
            }
            if (mainActivity == null) {
                mainActivity = UpdateChecker.findLiveActivity(null);
            }
        } else {
            mainActivity = UpdateChecker.findLiveActivity(null);
        }
        // The automatic retry happens at most once. Once reloading is true, a later failure
        // unlocks for a manual retry instead.
        if (retryable == 0 || UpdateChecker.reloading || mainActivity == null) {
            Log.d("UpdateChecker", "[UpdInstall] unlocking for manual retry (autoRetried=" + UpdateChecker.reloading + " act=" + (mainActivity != null) + ")");
            UpdateChecker.resetInstallState(true);
            return;
        }
        File file = new File(mainActivity.getCacheDir(), "PlugIn-update.apk");
        // The cached file is reused only if it exists, is non-empty and yields a version code.
        if (!file.exists() || file.length() <= 0 || UpdateChecker.readApkVersionCode(mainActivity, file) == null) {
            Log.d("UpdateChecker", "[UpdInstall] unlocking for manual retry (autoRetried=" + UpdateChecker.reloading + " act=" + (mainActivity != null) + ")");
            UpdateChecker.resetInstallState(true);
            return;
        }
        Log.d("UpdateChecker", "[UpdInstall] first attempt didn't install — auto-retrying from cached APK (no re-download)");
        // reloading is set before restarting, so a second failure takes the manual-retry path.
        UpdateChecker.reloading = true;
        UpdateChecker.resetInstallState(false);
        UpdateChecker.startInstall(mainActivity, file);
    }
}
