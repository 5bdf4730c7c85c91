package app.update;

import android.content.DialogInterface;

import java.lang.ref.Reference;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final AlertDialog dialog;

    public DismissListener( AlertDialog alertDialog, int kind) {
        this.kind = kind;
        this.dialog = alertDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Both branches are identical, so the kind value has no effect on what happens here.
        switch (this.kind) {
            default:
                AlertDialog alertDialog = this.dialog;
                Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
                Reference weakReference = UpdateChecker.dialogRef;
                // The shared reference and lock are cleared only if this dialog is still the
                // tracked one. A newer dialog that replaced it keeps both.
                if ((weakReference != null ? (AlertDialog) weakReference.get() : null) == alertDialog) {
                    UpdateChecker.dialogRef = null;
                    UpdateChecker.dialogBusy = false;
                }
                // Posted on every dismiss, even when a different dialog is the tracked one.
                UpdateChecker.mainHandler.post(UpdateChecker.idleTask);
                return;
            case 0:
                AlertDialog alertDialog2 = this.dialog;
                Intrinsics.checkNotNullParameter(alertDialog2, "$dialog");
                Reference weakReference2 = UpdateChecker.dialogRef;
                if ((weakReference2 != null ? (AlertDialog) weakReference2.get() : null) == alertDialog2) {
                    UpdateChecker.dialogRef = null;
                    UpdateChecker.dialogBusy = false;
                }
                UpdateChecker.mainHandler.post(UpdateChecker.idleTask);
                return;
        }
    }
}
