/*
 * Shared MediaPlayer error callback whose mode picks the owner held in target: mode 0 shows the
 * error panel in a SnapshotPreviewFragment, mode 1 marks a voice message failed, mode 2 hides a
 * story video and shows a loading message, and other modes free a tone's player and descriptor.
 * Every branch returns true, which tells MediaPlayer the error was handled, so the completion
 * listener is not called for it.
 */
package app.media2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.List;

import app.binding.StoryViewBinding;
import app.coroutine.AdminInspectBinding;
import app.image.TonePlayer;
import app.story.StoryViewerFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorListener implements MediaPlayer.OnErrorListener {

    public final Object target;

    public final int mode;

    public ErrorListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {

        switch (this.mode) {
            case 0: {
                SnapshotPreviewFragment displayImageCallback = (SnapshotPreviewFragment) target;
                int i3 = SnapshotPreviewFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(displayImageCallback, "this$0");
                AdminInspectBinding adminInspectBinding = displayImageCallback.binding;
                // A null binding skips the view changes, yet the error is still reported as
                // handled.
                if (adminInspectBinding != null) {
                    ((VideoView) adminInspectBinding.videoView).setVisibility(View.GONE);
                    ((LinearLayout) adminInspectBinding.errorContainer).setVisibility(View.VISIBLE);
                    ((ProgressBar) adminInspectBinding.progressBar).setVisibility(View.GONE);
                    TextView textView = (TextView) adminInspectBinding.errorText;
                    textView.setText(displayImageCallback.getString(2131886992));
                }
                return true;
            }
            case 1: {
                String key = (String) target;
                float[] fArr = VoicePlayer.SPEEDS;
                Intrinsics.checkNotNullParameter(key, "$key");
                // Only an error from the player VoicePlayer currently holds marks the key failed;
                // a stale player's error is swallowed.
                if (VoicePlayer.player == mediaPlayer) {
                    VoicePlayer.markFailed(key, true);
                }
                return true;
            }
            case 2: {
                StoryViewerFragment fragment = (StoryViewerFragment) target;
                int i4 = StoryViewerFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // videoReady is cleared even when the binding is null, so the fragment stops
                // treating the video as ready.
                fragment.videoReady = false;
                StoryViewBinding storyViewBinding = fragment.binding;
                if (storyViewBinding != null) {
                    storyViewBinding.videoView.setVisibility(View.GONE);
                    // Replaces the hidden video with the loading view carrying a string-resource
                    // message.
                    StoryViewerFragment.showLoading$default(fragment, fragment.getString(2131887313), false, false, 0, 8);
                }
                return true;
            }
            default:
                AutoCloseable autoCloseable = (AssetFileDescriptor) target;
                List list = TonePlayer.TONE_NAMES;
                Intrinsics.checkNotNullParameter(autoCloseable, "$afd");
                // The player is released before the descriptor closes, and a close failure is
                // ignored.
                mediaPlayer.release();
                try {
                    autoCloseable.close();
                } catch (Exception unused) {
                }
                return true;

        }


    }
}
