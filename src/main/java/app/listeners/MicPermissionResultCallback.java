/*
 * Records each RECORD_AUDIO outcome as a count in the "p9_voice" preferences under "mic_denials",
 * always through the application context, and decides whether the settings dialog is offered.
 */
package app.listeners;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

/**
 * The answer to MicPermissionDialogHelper's RECORD_AUDIO request. A grant clears the stored denial
 * count and says so; a denial raises it. A denial within 350 ms of the request, with no rationale
 * left to show, is the system refusing without asking: the count goes to at least 2 and the
 * "open settings" dialog is shown.
 */
public final class MicPermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final MicPermissionDialogHelper helper;

    public MicPermissionResultCallback(MicPermissionDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onActivityResult(Boolean result) {
        MicPermissionDialogHelper requester = this.helper;
        // A null result counts as a denial.
        boolean granted = result != null && result;
        Fragment host = requester.fragment;
        Context context = host.getContext();
        // Without a context the fragment is detached, and nothing is recorded, not even the
        // denial.
        if (context == null) {
            return;
        }
        if (granted) {
            context.getApplicationContext().getSharedPreferences("p9_voice", 0).edit().remove("mic_denials").apply();
            Toast.makeText(context.getApplicationContext(), 2131887539, 0).show();
            return;
        }
        int denials = 0;
        try {
            // An unreadable count is taken as 0, so this denial stores 1.
            denials = context.getApplicationContext().getSharedPreferences("p9_voice", 0).getInt("mic_denials", 0);
        } catch (Exception unused) {
        }
        int updated = denials + 1;
        context.getApplicationContext().getSharedPreferences("p9_voice", 0).edit().putInt("mic_denials", updated).apply();
        long now = SystemClock.elapsedRealtime();
        // deniedCount is read here as the elapsedRealtime of the request, with 0 meaning none.
        // Example: a request at 50 000 and an answer at 50 200 give 200 ms, under 350, so the
        // quick-refusal check runs.
        if (requester.deniedCount > 0 && now - requester.deniedCount < 350) {
            if (host.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                return;
            }
            // Example: a first quick refusal computes 1 and stores 2.
            context.getApplicationContext().getSharedPreferences("p9_voice", 0).edit().putInt("mic_denials", Math.max(updated, 2)).apply();
            if (host.isAdded()) {
                requester.showSettingsDialog(context);
            }
        }
    }
}
