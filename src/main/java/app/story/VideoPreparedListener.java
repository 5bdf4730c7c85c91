/*
 * Starts video playback once the player is prepared, guarded like the completion listener by
 * comparing the fragment's playbackState with the media id captured at creation. It turns off
 * looping, marks the video ready, resumes at the view model's saved progress and starts playing
 * only when the fragment is active and not locked.
 */
package app.story;

import android.media.MediaPlayer;
import android.widget.VideoView;
import kotlin.jvm.internal.Intrinsics;


public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final StoryViewerFragment fragment;
    public final FileMediaItem media;
    public final VideoView videoView;

    public VideoPreparedListener(StoryViewerFragment fragment, FileMediaItem media, VideoView videoView) {
        this.fragment = fragment;
        this.media = media;
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int i = StoryViewerFragment.DEFAULT_STATE;
        StoryViewerFragment storyViewerFragment = this.fragment;
        Intrinsics.checkNotNullParameter(storyViewerFragment, "this$0");
        FileMediaItem mediaHolder = this.media;
        Intrinsics.checkNotNullParameter(mediaHolder, "$m");
        VideoView videoView = this.videoView;
        Intrinsics.checkNotNullParameter(videoView, "$vv");
        // Ignore callbacks for media that is no longer the current one
        if (storyViewerFragment.playbackState == mediaHolder.id) {
            // Looping is turned off so the player reaches the end and the completion callback can
            // move to the next story.
            mediaPlayer.setLooping(false);
            storyViewerFragment.videoReady = true;
            // A positive saved progress means the video resumes from where it was left. At 0 it
            // starts from the beginning without a seek.
            if (storyViewerFragment.getViewModel().progress > 0) {
                videoView.seekTo(storyViewerFragment.getViewModel().progress);
            }
            // When the fragment is inactive or interaction is locked, the video is prepared and
            // marked ready but not started.
            if (storyViewerFragment.isActive() && !storyViewerFragment.isInteractionLocked()) {
                videoView.start();
            }
        }
    }
}
