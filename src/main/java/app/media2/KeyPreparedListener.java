/*
 * Runs when a voice message's MediaPlayer finishes preparing: if that player and key are still
 * current and VoicePlayer is LOADING, it records the duration, restores or drops the saved
 * position, and starts playback through PAUSED and resume.
 */
package app.media2;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class KeyPreparedListener implements MediaPlayer.OnPreparedListener {

    public final String key;

    public KeyPreparedListener(String str) {

        this.key = str;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        String key = this.key;
        Intrinsics.checkNotNullParameter(key, "$key");
        if (VoicePlayer.player == mediaPlayer) {
            float[] fArr = VoicePlayer.SPEEDS;
            Intrinsics.checkNotNull(mediaPlayer);
            if (Intrinsics.areEqual(VoicePlayer.currentKey, key) && VoicePlayer.state == LoadState.LOADING) {
                VoicePlayer.prepared = true;
                long duration;
                try {
                    // getDuration reports -1 when the length is unknown; negatives become 0, and
                    // an exception also yields 0.
                    duration = RangesKt.coerceAtLeast(mediaPlayer.getDuration(), 0L);
                } catch (Exception unused) {
                    duration = 0;
                }
                VoicePlayer.startPosition = duration;
                Long l = (Long) VoicePlayer.positions.get(key);
                long jLongValue = (l == null ? Long.valueOf(0L) : l).longValue();
                // Resume from the saved position unless it is missing or within 300 ms of the end.
                if (jLongValue <= 0 || (duration > 0 && jLongValue >= duration - 300)) {
                    // For example, with a duration of 10000 ms a saved 9800 is at least 9700, so
                    // it is dropped; a saved 5000 is seeked to.
                    VoicePlayer.positions.remove(key);
                } else {
                    try {
                        // Mode 3 is SEEK_CLOSEST, seeking to the exact saved time; a failed seek
                        // is ignored.
                        mediaPlayer.seekTo(jLongValue, 3);
                    } catch (Exception unused2) {
                    }
                }
                VoicePlayer.state = LoadState.PAUSED;
                VoicePlayer.resume();
            }
        }
    }
}
