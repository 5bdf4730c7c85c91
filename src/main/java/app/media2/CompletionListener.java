/*
 * Shared MediaPlayer completion callback whose mode picks the owner held in target: mode 0 closes
 * a SnapshotPreviewFragment, mode 1 clears a finished voice message in VoicePlayer, and any other
 * mode frees a tone's player and asset descriptor.
 */
package app.media2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.util.List;

import app.image.TonePlayer;
import kotlin.jvm.internal.Intrinsics;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final Object target;

    public final int mode;

    public CompletionListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.mode) {
            case 0: {

                SnapshotPreviewFragment displayImageCallback = (SnapshotPreviewFragment) target;
                int i = SnapshotPreviewFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(displayImageCallback, "this$0");
                // The dismissed flag makes this act once, so onPlaybackCompleted and the dismiss
                // happen a single time even if completion fires again.
                if (!displayImageCallback.dismissed) {
                    displayImageCallback.dismissed = true;
                    MediaDownloadViewModel textureVideoViewNew = displayImageCallback.getViewModel();
                    textureVideoViewNew.onPlaybackCompleted();
                    displayImageCallback.dismissAllowingStateLoss();
                }

                break;
            }

            case 1: {
                String key = (String) target;
                float[] fArr = VoicePlayer.SPEEDS;
                Intrinsics.checkNotNullParameter(key, "$key");
                // A late completion from a replaced player or another key is ignored; dropping the
                // saved position means KeyPreparedListener finds none and does not seek next time.
                if (VoicePlayer.player == mediaPlayer && Intrinsics.areEqual(VoicePlayer.currentKey, key)) {
                    VoicePlayer.positions.remove(key);
                    VoicePlayer.stop();
                    VoicePlayer.notifyListeners();
                    break;
                }

                break;
            }

            default:
                AutoCloseable autoCloseable = (AssetFileDescriptor) target;
                List list = TonePlayer.TONE_NAMES;
                Intrinsics.checkNotNullParameter(autoCloseable, "$afd");
                // The player is released before the descriptor closes; a close failure is ignored.
                mediaPlayer.release();

                try {
                    autoCloseable.close();
                } catch (Exception unused) {
                }
        }
    }
}
