/*
 * Reacts to audio focus changes for VoicePlayer: transient loss pauses only while playing, and
 * regaining focus resumes only when focusLost is set, the state is PAUSED and PlugInApp is
 * initialized.
 */
package app.media2;

import android.media.AudioManager;

import com.plugin.PlugInApp;

public final class AudioFocusListener2 implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int i) {
        float[] fArr = VoicePlayer.SPEEDS;
        // -3 / -2: transient loss, -1: permanent loss, 1: focus regained
        if (i == -3 || i == -2) {
            if (VoicePlayer.state == LoadState.PLAYING) {
                VoicePlayer.pause(true);
            }
        } else if (i != -1) {
            if (i == 1 && VoicePlayer.focusLost && VoicePlayer.state == LoadState.PAUSED && PlugInApp.initialized) {
                VoicePlayer.resume();
            }
        } else {
            // Permanent loss pauses with false, whatever the current state.
            VoicePlayer.pause(false);
        }
    }
}
