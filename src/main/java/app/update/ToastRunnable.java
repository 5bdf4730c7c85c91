package app.update;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import app.ui.dialog.InsetDialogBuilder;

public final class ToastRunnable implements Runnable {

    public final int kind;
    public final Activity activity;
    public final String label;

    public ToastRunnable(Activity activity, String label, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        String label = this.label;
        // Any kind other than 0 is the verification-failure path. Kind 0 is a success toast.
        switch (this.kind) {
            default:
                Intrinsics.checkNotNullParameter(activity, "$activity");
                // The install state is unlocked with true before the dialog is shown, so the state
                // is cleared even if showing the dialog fails.
                UpdateChecker.resetInstallState(true);
                Activity activity2 = UpdateChecker.findLiveActivity(activity);
                if (activity2 != null) {
                    try {
                        InsetDialogBuilder builder = new InsetDialogBuilder(activity2);
                        builder.withTitle("Update not installed");
                        builder.withMessage(label + "\n\nNothing was installed and the file was deleted. Try again in a few minutes. If this keeps happening, download Apptrail from www.apptrail.example.");
                        builder.withNegativeButton("OK", null);
                        builder.show();
                        return;
                    } catch (Exception e) {
                        Log.w("UpdateChecker", "verification error dialog failed", e);
                        return;
                    }
                }
                return;
            case 0:
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(label, "$label");
                // A toast on a finishing activity is skipped.
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, "\u2713 " + label, 1).show();
                    return;
                }
                return;
        }
    }
}
