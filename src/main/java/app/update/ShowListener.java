package app.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

public final class ShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;
    public final Activity host;

    public ShowListener(AlertDialog alertDialog, Activity activity) {
        this.dialog = alertDialog;
        this.host = activity;
    }

    /**
     * Buttons are looked up at show time. Button -1 gets kind 0 (check again) and -3 gets kind 1
     * (open the download page).
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
        Activity activity = this.host;
        Intrinsics.checkNotNullParameter(activity, "$host");
        // -1 is the positive button, -3 the neutral one
        View button = alertDialog.getButton(-1);
        // A button that does not exist returns null and is left unwired.
        if (button != null) {
            button.setOnClickListener(new UpdateClickListener(activity, 0));
        }
        View button2 = alertDialog.getButton(-3);
        if (button2 != null) {
            button2.setOnClickListener(new UpdateClickListener(activity, 1));
        }
    }
}
