/*
 * Stops the voice recording as interrupted when audio focus is lost, permanently or transiently,
 * but only while its session is still the controller's current one.
 */
package app.media2;

import android.media.AudioManager;
import android.os.Handler;
import kotlin.jvm.internal.Intrinsics;


public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioRecorder session;

    public AudioFocusListener(AudioRecorder session) {
        this.session = session;
    }

    @Override public final void onAudioFocusChange(int focusChange) {
        final AudioRecorder s = session;
        Intrinsics.checkNotNullParameter(s, "$s");
        // A listener left over from an earlier session returns here, so it cannot stop a newer
        // recording.
        if (VoiceRecorderController.currentSession != s) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            final Handler h = VoiceRecorderController.mainHandler;
            VoiceRecorderController.stop(RecordResult.INTERRUPTED);
        }
    }
}
