package app.update;

import android.content.DialogInterface;

import java.lang.ref.Reference;

import app.tasks.B7;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final h.o_2 dialog;

    public DismissListener( h.o_2 alertDialog, int kind) {
        this.kind = kind;
        this.dialog = alertDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Both branches are identical, so the kind value has no effect on what happens here.
        switch (this.kind) {
            default:
                h.o_2 alertDialog = this.dialog;
                B7.o(alertDialog, "$dialog");
                Reference weakReference = UpdateChecker.dialogRef2;
                // The shared reference and lock are cleared only if this dialog is still the
                // tracked one. A newer dialog that replaced it keeps both.
                if ((weakReference != null ? (h.o_2) weakReference.get() : null) == alertDialog) {
                    UpdateChecker.dialogRef2 = null;
                    UpdateChecker.buttonsLocked = false;
                }
                // Posted on every dismiss, even when a different dialog is the tracked one.
                UpdateChecker.mainHandler.post(UpdateChecker.idleTask);
                return;
            case 0:
                h.o_2 alertDialog2 = this.dialog;
                B7.o(alertDialog2, "$dialog");
                Reference weakReference2 = UpdateChecker.dialogRef2;
                if ((weakReference2 != null ? (h.o_2) weakReference2.get() : null) == alertDialog2) {
                    UpdateChecker.dialogRef2 = null;
                    UpdateChecker.buttonsLocked = false;
                }
                UpdateChecker.mainHandler.post(UpdateChecker.idleTask);
                return;
        }
    }
}
