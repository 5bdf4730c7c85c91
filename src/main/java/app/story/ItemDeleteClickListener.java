/*
 * Dialog button handler that cancels the story upload with the given id through
 * StoryUploader.cancelUpload; both branches do the same, so the action code doesn't change the
 * outcome.
 */
package app.story;

import android.content.DialogInterface;

import app.media2.StoryUploader;
import kotlin.jvm.internal.Intrinsics;


public final class ItemDeleteClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final String id;

    public ItemDeleteClickListener(String str, int i) {
        this.action = i;
        this.id = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        String str = this.id;
        switch (action) {
            case 0: {
                // A null id fails this check before cancelUpload is reached, so this listener
                // never passes null to the uploader.
                Intrinsics.checkNotNullParameter(str, "$id");
                StoryUploader uploader = StoryUploader.INSTANCE;
                StoryUploader.cancelUpload(str);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(str, "$id");
                StoryUploader uploader = StoryUploader.INSTANCE;
                StoryUploader.cancelUpload(str);
                return;
            }
        }
    }
}
