/*
 * Drives the microphone permission flow for a fragment. The constructor registers a
 * RequestPermission launcher whose result goes to MicPermissionResultCallback, and
 * showPermissionPrompt decides which dialog, if any, to show. Once the denial count stored in the
 * p9_voice preferences reaches two, the user is pointed at app settings instead of seeing the
 * explanation again. The latest dialog is kept in the dialog field, which suppresses repeat
 * prompts while one is showing and lets the lifecycle observer dismiss it.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;


import app.media2.VoiceRecorderController;

import app.session2.DialogClickListener;

import app.ui.dialog.InsetDialogBuilder;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;



/**
 * Shows the microphone permission explanation, or an "open settings" dialog
 * once the permission has been denied twice.
 */
public final class MicPermissionDialogHelper {
    public final Fragment fragment;
    public final ActivityResultLauncher permissionLauncher;
    public AlertDialog dialog;
    public long deniedCount;

    public MicPermissionDialogHelper(Fragment fragment) {
        this.fragment = fragment;
        ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
        // Registration happens in the constructor because AndroidX requires
        // registerForActivityResult before the fragment reaches the started state.
        this.permissionLauncher = fragment.registerForActivityResult(contract, new MicPermissionResultCallback(this));
    }

    public final void showPermissionPrompt() {
        Context context = this.fragment.getContext();
        if (context == null) {
            return;
        }
        if (VoiceRecorderController.hasRecordPermission(context)) {
            return;
        }
        // A dialog that is already on screen blocks a second one, so repeated calls while it is
        // visible are no-ops.
        Dialog current = this.dialog;
        if (current != null && current.isShowing()) {
            return;
        }
        boolean deniedTwice;
        try {
            // A missing mic_denials entry counts as zero. Any exception while reading preferences
            // is treated as fewer than two denials, so the explanation dialog is shown instead.
            deniedTwice = context.getApplicationContext().getSharedPreferences("p9_voice", 0).getInt("mic_denials", 0) >= 2;
        } catch (Exception ignored) {
            deniedTwice = false;
        }
        if (deniedTwice) {
            showSettingsDialog(context);
            return;
        }
        InsetDialogBuilder builder = new InsetDialogBuilder(context);
        builder.withIconRes(2131887544);
        builder.withTitleRes(2131887537);
        // The negative button delegates to DialogClickListener with variant 1 and this helper. The
        // positive button gets no listener.
        builder.withNegativeButtonRes(2131887538, new DialogClickListener(1, this));
        builder.withPositiveButtonRes(2131887540, null);
        this.dialog = builder.create();
        this.dialog.show();
    }

    /** Shows "open app settings" (denied twice). */
    public final void showSettingsDialog(Context context) {
        InsetDialogBuilder builder = new InsetDialogBuilder(context);
        builder.withIconRes(2131887543);
        builder.withTitleRes(2131887542);
        // The negative button here opens the app's settings page through AppSettingsClickListener
        // variant 0, since the system prompt is no longer the route after two denials.
        builder.withNegativeButtonRes(2131887541, new AppSettingsClickListener(context, 0));
        builder.withPositiveButtonRes(2131887540, null);
        this.dialog = builder.create();
        this.dialog.show();
    }

    // Second names its callers use (first-commit names)
    public final void promptForMic() {
        showPermissionPrompt();
    }
}
