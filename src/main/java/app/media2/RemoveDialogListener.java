/*
 * Dialog button handler that removes a pending upload only while it is in progress or failed: mode
 * 0 reads SnapSender's state map, any other mode VoiceSender's. If the phase is PREPARING,
 * UPLOADING or FAILED the upload is cancelled and onDiscarded runs; otherwise a toast appears and
 * nothing is cancelled.
 */
package app.media2;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import android.widget.Toast;


public final class RemoveDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Context ctx;
    public final String tempId;
    public final Function0 onDiscarded;

    /**
     * The argument order differs from DiscardDialogListener: tempId, callback, context, then mode
     * last.
     */
    public RemoveDialogListener(String str, Function0 function, Context context, int mode) {
        this.mode = mode;
        this.tempId = str;
        this.onDiscarded = function;
        this.ctx = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SendStatus phase;
        boolean active;
        int mode = this.mode;
        Context context = this.ctx;
        Function0 onDiscarded = this.onDiscarded;
        String tempId = this.tempId;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(tempId, "$tempId");
                Intrinsics.checkNotNullParameter(onDiscarded, "$onDiscarded");
                Intrinsics.checkNotNullParameter(context, "$ctx");
                SnapSender snapSender = SnapSender.INSTANCE;
                // Reads the current value of eventsState as a map keyed by tempId; a missing entry
                // counts as inactive.
                UploadState uploadState = (UploadState) ((Map) SnapSender.eventsState.getValue()).get(tempId);
                active = true;
                // For example, a FAILED upload is cancelled and discarded, while a null phase or
                // any other status leads to the toast.
                if (uploadState == null || (phase = uploadState.phase) == null || (phase != SendStatus.PREPARING && phase != SendStatus.UPLOADING && phase != SendStatus.FAILED)) {
                    active = false;
                }
                if (active) {
                    SnapSender.cancel(tempId);
                    onDiscarded.invoke();
                    return;
                }
                // Duration 0 is Toast.LENGTH_SHORT; the message comes from a string resource.
                Toast.makeText(context, 2131886911, 0).show();
                return;
            default:
                VoiceSender voiceSender = VoiceSender.INSTANCE;
                Intrinsics.checkNotNullParameter(tempId, "$tempId");
                Intrinsics.checkNotNullParameter(onDiscarded, "$onDiscarded");
                Intrinsics.checkNotNullParameter(context, "$ctx");
                UploadRecord voiceUploadState = (UploadRecord) ((Map) VoiceSender.states.getValue()).get(tempId);
                active = true;
                // Same phase test as mode 0, applied to VoiceSender.states.
                if (voiceUploadState == null || (phase = voiceUploadState.phase) == null || (phase != SendStatus.PREPARING && phase != SendStatus.UPLOADING && phase != SendStatus.FAILED)) {
                    active = false;
                }
                if (active) {
                    voiceSender = VoiceSender.INSTANCE;
                    VoiceSender.cancel(tempId);
                    onDiscarded.invoke();
                    return;
                }
                Toast.makeText(context, 2131887517, 0).show();
                return;
        }
    }
}
