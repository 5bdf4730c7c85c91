package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.Reference;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateClickListener implements View.OnClickListener {

    public final int kind;
    public final Activity host;

    public UpdateClickListener( Activity activity, int kind) {
        this.kind = kind;
        this.host = activity;
    }

    @Override
    public final void onClick( View button ) {
        // Kind 0 starts an in-app update check. Any other kind opens the download page in a
        // browser.
        switch (this.kind) {
            default:
                Activity activity = this.host;
                Intrinsics.checkNotNullParameter(activity, "$host");
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.apptrail.example/download")));
                    return;
                } catch (Exception unused) {
                    Toast.makeText(activity, "No browser available \u2014 visit www.apptrail.example to download Apptrail.", 1).show();
                    return;
                }
            case 0:
                Activity activity2 = this.host;
                Intrinsics.checkNotNullParameter(activity2, "$host");
                // The dialog is marked busy and the message replaced before the check starts. If
                // the message view is gone, only the text update is skipped.
                UpdateChecker.setDialogBusy(true);
                Reference reference = UpdateChecker.messageViewRef;
                TextView message = reference != null ? (TextView) reference.get() : null;
                if (message != null) {
                    message.setText("Checking for the update…");
                }
                UpdateChecker.startCheck(activity2, true, true);
                return;
        }
    }
}
