/*
 * Delivers the outcome of a stopped recording. It clears the controller's previous session if that
 * is this one. It then either gives the listener an AudioClip of the file and its duration, or
 * releases the file and reports a stop result. If the listener throws while taking the clip, the
 * file is released instead.
 */
package app.media2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import app.listeners.VoiceRecordController;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

public final class RecordingFinish implements Runnable {
    public final AudioRecorder session;
    public final boolean finished;
    public final Long durationMillis;
    public final long elapsedMillis;

    public RecordingFinish(AudioRecorder session,
                    boolean finished,
                    Long durationMillis,
                    long elapsedMillis) {
        this.session = session;
        this.finished = finished;
        this.durationMillis = durationMillis;
        this.elapsedMillis = elapsedMillis;
    }

    @Override public final void run() {
        final AudioRecorder s = session;
        Intrinsics.checkNotNullParameter(s, "$s");

        // Only a reference to this session is cleared, so a newer session stored there stays.
        if (VoiceRecorderController.previousSession == s) {
            VoiceRecorderController.previousSession = null;
        }

        final boolean fin = finished;
        final long e = elapsedMillis;

        final File file = s.outputFile;
        final VoiceRecordController recordListener = s.recordListener;

        if (fin) {
            try {
                // The measured duration wins; the elapsed time is used only when no duration was
                // given.
                final long durationMillis = this.durationMillis != null ? this.durationMillis.longValue() : e;
                recordListener.onRecordingFinished(new AudioClip(file, durationMillis));
            } catch (Exception ex) {
                Log.w("VoiceRecorder", "finish listener: " + ex.getMessage());
                final ConcurrentHashMap.KeySetView paths = SnapCacheKt.activeFiles;
                SnapCacheKt.releaseFile(file);
            }
        } else {
            final ConcurrentHashMap.KeySetView paths = SnapCacheKt.activeFiles;
            SnapCacheKt.releaseFile(file);
            // Recordings under 1.5 s count as too short.
            final RecordResult result = e < 1500L
                    ? RecordResult.TOO_SHORT
                    : RecordResult.FAILED;
            try {
                // Listener failures here are swallowed, since the file is already released.
                recordListener.stopRecording(result);
            } catch (Exception ignored) {
            }
        }
    }
}
