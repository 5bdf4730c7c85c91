/*
 * Advances the story viewer to the next item when a video finishes. It does so only while the
 * fragment's playbackState still equals the id of the media this listener was created for.
 */
package app.story;

import android.media.MediaPlayer;
import kotlin.jvm.internal.Intrinsics;


public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final StoryViewerFragment fragment;
    public final FileMediaItem media;

    public VideoCompletionListener(StoryViewerFragment fragment, FileMediaItem media) {
        this.fragment = fragment;
        this.media = media;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int i = StoryViewerFragment.DEFAULT_STATE;
        StoryViewerFragment storyViewerFragment = this.fragment;
        Intrinsics.checkNotNullParameter(storyViewerFragment, "this$0");
        FileMediaItem mediaHolder = this.media;
        Intrinsics.checkNotNullParameter(mediaHolder, "$m");
        // Without this check, a late completion from media that was already replaced would skip
        // past the story now on screen.
        if (storyViewerFragment.playbackState == mediaHolder.id) {
            storyViewerFragment.playNext();
        }
    }
}
