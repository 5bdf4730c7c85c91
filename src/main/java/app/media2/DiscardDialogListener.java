/*
 * Dialog button handler that discards a pending upload by tempId and then runs onDiscarded: mode 0
 * cancels it in SnapSender, any other mode in VoiceSender. Unlike RemoveDialogListener, it cancels
 * without first checking the upload's phase.
 */
package app.media2;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DiscardDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final String tempId;
    public final Function0 onDiscarded;

    public DiscardDialogListener(int mode, String str, Function0 function) {
        this.mode = mode;
        this.tempId = str;
        this.onDiscarded = function;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        Function0 onDiscarded = this.onDiscarded;
        String tempId = this.tempId;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(tempId, "$tempId");
                Intrinsics.checkNotNullParameter(onDiscarded, "$onDiscarded");
                SnapSender snapSender = SnapSender.INSTANCE;
                // onDiscarded runs only after cancel returns, and not at all if cancel throws.
                SnapSender.cancel(tempId);
                onDiscarded.invoke();
                return;
            default:
                VoiceSender voiceSender = VoiceSender.INSTANCE;
                Intrinsics.checkNotNullParameter(tempId, "$tempId");
                Intrinsics.checkNotNullParameter(onDiscarded, "$onDiscarded");
                voiceSender = VoiceSender.INSTANCE;
                VoiceSender.cancel(tempId);
                onDiscarded.invoke();
                return;
        }
    }
}
