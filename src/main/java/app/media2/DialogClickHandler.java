/*
 * Dialog button handler whose mode selects the action on the context and string argument: modes 0
 * and 1 retry a pending snap or voice upload, mode 2 opens a confirmation dialog, modes 3 and 4
 * start a story upload with the flag false or true, and any other mode opens arg as a web link.
 */
package app.media2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import kotlin.text.StringsKt;
import app.ui.dialog.InsetDialogBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    public final Context context;
    public final String arg;

    /**
     * Fixes mode to 5, which falls to the default branch, so instances built this way always open
     * a link.
     */
    public DialogClickHandler(Context context, String arg) {
        mode = 5;
        this.arg = arg;
        this.context = context;
    }

    public DialogClickHandler(int i, Context context, String str) {
        mode = i;
        this.context = context;
        this.arg = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int event) {
        switch (this.mode) {
            case 0:
                Context context = this.context;
                String tempId = this.arg;
                Intrinsics.checkNotNullParameter(context, "$ctx");
                Intrinsics.checkNotNullParameter(tempId, "$tempId");
                SnapSender snapSender = SnapSender.INSTANCE;
                // A tempId no longer in pendingDrafts leaves nothing to retry, and the click does
                // nothing.
                Attachment attachment = (Attachment) SnapSender.pendingDrafts.get(tempId);
                if (attachment != null) {
                    Job cancellableJoblaunch = attachment.uploadJob;
                    // A new job starts only when none exists or the previous one is no longer
                    // active, so pressing retry during a running upload launches no second job.
                    if (cancellableJoblaunch == null || !cancellableJoblaunch.isActive()) {
                        // The launched task gets the application context, not the context handed
                        // to this handler, so it does not keep that context for its whole run.
                        Context pendingDrafts = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(pendingDrafts, "getApplicationContext(...)");
                        attachment.uploadJob = BuildersKt.launch(SnapSender.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SnapSendTask(pendingDrafts, attachment).run(cont));
                    }
                }
                break;
            case 1:
                Context context1 = this.context;
                String tempId1 = this.arg;
                VoiceSender voiceSender = VoiceSender.INSTANCE;
                Intrinsics.checkNotNullParameter(context1, "$ctx");
                Intrinsics.checkNotNullParameter(tempId1, "$tempId");
                voiceSender = VoiceSender.INSTANCE;
                // Same retry rule as mode 0, applied to VoiceSender.pending and its job.
                PendingUpload voiceSender2 = (PendingUpload) VoiceSender.pending.get(tempId1);
                if (voiceSender2 != null) {
                    Job cancellableJoblaunch = voiceSender2.job;
                    if (cancellableJoblaunch == null || !cancellableJoblaunch.isActive()) {
                        Context pending = context1.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(pending, "getApplicationContext(...)");
                        voiceSender2.job = BuildersKt.launch(VoiceSender.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new VoiceSendTask(pending, voiceSender2).run(cont));
                    }
                }
                break;
            case 2:
                Context ctx = this.context;
                Intrinsics.checkNotNullParameter(ctx, "$ctx");
                String id = this.arg;
                Intrinsics.checkNotNullParameter(id, "$id");

                InsetDialogBuilder i = new InsetDialogBuilder(ctx);
                i.withTitleRes(2131887296);
                i.withMessageRes(2131887295);
                // The positive button carries a mode 4 handler with the same context and id, so
                // confirming starts the upload with the flag true; the negative button only closes
                // the dialog.
                i.withPositiveButtonRes(2131887294, new DialogClickHandler(4, ctx, id));
                i.withNegativeButtonRes(2131887283, null);
                i.show();


                break;
            case 3:
                Context ctx3 = this.context;
                Intrinsics.checkNotNullParameter(ctx3, "$ctx");
                String id3 = this.arg;
                Intrinsics.checkNotNullParameter(id3, "$id");
                StoryUploader storyUploader3 = StoryUploader.INSTANCE;
                // Unlike mode 4, this starts the upload with the flag false and without a
                // confirmation step.
                StoryUploader.startUpload(ctx3, id3, false);

            break;

            case  4:
                Context ctx4 = this.context;
                Intrinsics.checkNotNullParameter(ctx4, "$ctx");
                String id4 = this.arg;
                Intrinsics.checkNotNullParameter(id4, "$id");
                StoryUploader storyUploader4 = StoryUploader.INSTANCE;
                StoryUploader.startUpload(ctx4, id4, true);

                break;

            default:
                String url = this.arg;
                Intrinsics.checkNotNullParameter(url, "$url");
                Context contexting = this.context;
                Intrinsics.checkNotNullParameter(contexting, "$context");

                try {
                    Uri uri = StringsKt.startsWith(url, "http", false) ? Uri.parse(url) : Uri.parse("https://" + url);
                    contexting.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception unused) {

                    // Any failure to parse or launch, such as no app able to view the Uri, shows a
                    // short toast instead of propagating.
                    Toast.makeText(contexting, "Couldn't open that link", Toast.LENGTH_SHORT).show();
                }
                break;

        }


    }
}
