/*
 * Finalizes one recording session. It stops, resets and releases the recorder, reads the file's
 * duration with MediaMetadataRetriever, and posts a RecordingFinish carrying the outcome and the
 * given elapsed time. Each recorder and retriever call is wrapped on its own, so a failure in one
 * step does not skip the later ones.
 */
package app.media2;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class DurationCheck implements Runnable {
    public final AudioRecorder session;
    public final long elapsedMillis;

    public DurationCheck(AudioRecorder session, long elapsedMillis) {
        this.session = session;
        this.elapsedMillis = elapsedMillis;
    }

    @Override public final void run() {
        final AudioRecorder s = session;
        Intrinsics.checkNotNullParameter(s, "$s");

        final Handler h = VoiceRecorderController.mainHandler;

        // Stop and release the recorder, ignoring failures of each step.
        final MediaRecorder mr = s.recorder;
        if (mr != null) {
            // The field is cleared first, so another stop path that checks it finds no recorder to
            // release again.
            s.recorder = null;
            try {
                mr.stop();
            } catch (Exception ignored) {
            }
            try {
                mr.reset();
            } catch (Exception ignored) {
            }
            try {
                mr.release();
            } catch (Exception ignored) {
            }
        }

        // Read the recorded duration back from the file.
        final File file = s.outputFile;
        Long durationMs = null;
        // A missing or empty file skips the metadata read and leaves durationMs null.
        if (file.exists() && file.length() > 0L) {
            final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(file.getAbsolutePath());
                final String d = mmr.extractMetadata(9); // METADATA_KEY_DURATION
                if (d != null) {
                    final Long dv = StringsKt.toLongOrNull(d);
                    if (dv != null && dv > 0L) {
                        durationMs = dv;
                    }
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    mmr.release();
                } catch (Exception ignored) {
                }
            }
        }

        // Example: a duration of 600 ms, or an unreadable one, gives finished false even when the
        // file has data; 750 ms or more gives true.
        final boolean finished = durationMs != null && durationMs >= 750L
                && file.length() > 0L;
        final Runnable done = new RecordingFinish(s, finished, durationMs, elapsedMillis);
        VoiceRecorderController.mainHandler.post(done);
    }
}
