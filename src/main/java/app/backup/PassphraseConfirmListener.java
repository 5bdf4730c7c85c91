/*
 * Confirms a recovery passphrase typed into a backup dialog and starts the matching background
 * job. Mode 0 restores from the server backup, and any other mode enables backup. Both branches
 * read the text, validate it and show a toast. They then launch a task in the owner's view model
 * scope, with a ResultCallback that reports the outcome as another toast.
 */
package app.backup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;


public final class PassphraseConfirmListener implements DialogInterface.OnClickListener {
    /**
     * 0 means recover. RecoveryDialogAction passes 0 and BackupDialogAction passes 1.
     */
    public final int mode;
    public final EditText input;
    public final ChatSettingsFragment2 owner;
    public final Context context;

    public PassphraseConfirmListener(EditText input, ChatSettingsFragment2 owner, Context ctx, int mode) {
        this.mode = mode;
        this.input = input;
        this.owner = owner;
        this.context = ctx;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String passphrase;
        switch (this.mode) {
            case 0:
                int i = ChatSettingsFragment2.INITIAL_STATE;
                Editable editable = this.input.getText();
                if (editable != null) {
                    passphrase = editable.toString();
                } else {
                    passphrase = null;
                }
                if (passphrase == null) {
                    passphrase = "";
                }
                // Recovery only rejects empty or whitespace-only text and sets no minimum length.
                if (StringsKt.isBlank(passphrase)) {
                    this.owner.showMessage("Enter your recovery passphrase");
                } else {
                    // The application context is used for the toast and the callback because it
                    // outlives the dialog and fragment, and the task may finish after both are
                    // gone.
                    Context appContext = this.context.getApplicationContext();
                    Intrinsics.checkNotNull(appContext);
                    String legacyMessage = appContext.getString(2131886743);
                    Intrinsics.checkNotNullExpressionValue(legacyMessage, "getString(...)");
                    ChatSettingsFragment2.showToast(appContext, legacyMessage);
                    BackupViewModel viewModel = this.owner.getViewModel();
                    // Mode 3 falls into ResultCallback's default branch, which reports
                    // "Passphrases restored" or the error.
                    ResultCallback resultCallback = new ResultCallback(this.owner, appContext, 3);
                    // passphrase is reassigned above, so the lambda needs this final copy.
                    final String pass = passphrase;
                    // The task runs in the view model's scope rather than the dialog's, so it
                    // keeps going after the dialog closes.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new RecoverBackupTask(viewModel, pass, resultCallback).run(c));
                }
                break;
            default:
                int i2 = ChatSettingsFragment2.INITIAL_STATE;
                Editable editable2 = this.input.getText();
                if (editable2 != null) {
                    passphrase = editable2.toString();
                } else {
                    passphrase = null;
                }
                if (passphrase == null) {
                    passphrase = "";
                }
                // Enabling needs at least 8 characters: "pass123" (7) is refused with a message,
                // while "pass1234" goes ahead.
                if (passphrase.length() < 8) {
                    this.owner.showMessage("Use at least 8 characters");
                } else {
                    Context appContext2 = this.context.getApplicationContext();
                    Intrinsics.checkNotNull(appContext2);
                    String legacyMessage2 = appContext2.getString(2131886743);
                    Intrinsics.checkNotNullExpressionValue(legacyMessage2, "getString(...)");
                    ChatSettingsFragment2.showToast(appContext2, legacyMessage2);
                    BackupViewModel viewModel2 = this.owner.getViewModel();
                    // Mode 2 makes ResultCallback report "Backup enabled" or the error.
                    ResultCallback resultCallback2 = new ResultCallback(this.owner, appContext2, 2);
                    final String pass = passphrase;
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new EnableBackupTask(viewModel2, pass, resultCallback2).run(c));
                }
                break;
        }
    }
}
