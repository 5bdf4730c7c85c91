/*
 * Releases a media draft's file through SnapCacheKt.releaseFile when its dialog is dismissed while
 * the shared sent flag is still false; once that flag has been set to true, the file is left in
 * place.
 */
package app.media2;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

import kotlin.jvm.internal.Intrinsics;

public final class DraftDismissListener implements DialogInterface.OnDismissListener {

    public final Ref.BooleanRef sent;
    public final MediaDraft draft;

    public DraftDismissListener(Ref.BooleanRef sent, MediaDraft draft) {
        this.sent = sent;
        this.draft = draft;
    }
    

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Ref.BooleanRef holdState = this.sent;
        Intrinsics.checkNotNullParameter((Object) holdState, "$sent");
        MediaDraft mediaDraft = this.draft;
        Intrinsics.checkNotNullParameter((Object) mediaDraft, "$draft");
        if (!holdState.element) {
            SnapCacheKt.releaseFile(mediaDraft.file);
        }
    }
}
