package app.update;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class FinishClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Activity host;

    public FinishClickListener( Activity activity, int kind) {
        this.kind = kind;
        this.host = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Both kinds do the same thing. finishAffinity closes this activity and every activity
        // below it in the task that shares its affinity.
        switch (this.kind) {
            default:
                Activity activity = this.host;
                Intrinsics.checkNotNullParameter(activity, "$host");
                activity.finishAffinity();
                return;
            case 0:
                Activity activity2 = this.host;
                Intrinsics.checkNotNullParameter(activity2, "$activity");
                activity2.finishAffinity();
                return;
        }
    }
}
