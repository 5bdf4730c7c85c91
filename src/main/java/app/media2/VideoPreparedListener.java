/*
 * Called once the preview's video is prepared: turns off looping, marks the fragment's video
 * ready, restores the position saved in its view model, and starts playback only if the fragment
 * is resumed.
 */
package app.media2;

import android.media.MediaPlayer;
import android.widget.VideoView;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final SnapshotPreviewFragment owner;
    public final VideoView videoView;

    public VideoPreparedListener(SnapshotPreviewFragment snapshotPreviewFragment, VideoView videoView) {
        this.owner = snapshotPreviewFragment;
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        SnapshotPreviewFragment displayImageCallback = this.owner;
        VideoView videoView = this.videoView;
        int i = SnapshotPreviewFragment.DEFAULT_FLAGS;
        Intrinsics.checkNotNullParameter(displayImageCallback, "this$0");
        Intrinsics.checkNotNullParameter(videoView, "$vv");
        mediaPlayer.setLooping(false);
        MediaDownloadViewModel textureVideoViewNew = displayImageCallback.getViewModel();
        // isVideoReady is set before the seek and start, so it is true even when playback stays
        // idle.
        displayImageCallback.isVideoReady = true;
        int i2 = displayImageCallback.getViewModel().savedPosition;
        // A saved position of 0 or less leaves the video at its start; 4500 seeks to 4.5 seconds.
        if (i2 > 0) {
            videoView.seekTo(i2);
        }
        // Playback starts only when the fragment is resumed. Otherwise the video stays prepared but idle.
        if (displayImageCallback.isResumed()) {
            videoView.start();
            displayImageCallback.getViewModel().onPlaybackStarted();
        }
    }
}
