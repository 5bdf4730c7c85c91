/*
 * Restores story playback when one of the viewer's dialogs closes. Both action codes do the same
 * thing: they clear the fragment's busy flag and its stored dialog, then call updatePlayback so
 * playback can resume.
 */
package app.story;

import android.content.DialogInterface;
import kotlin.jvm.internal.Intrinsics;


public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final StoryViewerFragment fragment;

    public DismissListener(StoryViewerFragment storyViewerFragment, int i) {
        this.action = i;
        this.fragment = storyViewerFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.action;
        StoryViewerFragment storyViewerFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = StoryViewerFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(storyViewerFragment, "this$0");
                // The order matters: busy and dialog are cleared before updatePlayback runs, so it
                // sees that no dialog is open.
                storyViewerFragment.busy = false;
                storyViewerFragment.dialog = null;
                storyViewerFragment.updatePlayback();
                return;
            default:
                int i3 = StoryViewerFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(storyViewerFragment, "this$0");
                storyViewerFragment.busy = false;
                storyViewerFragment.dialog = null;
                storyViewerFragment.updatePlayback();
                return;
        }
    }
}
