/*
 * Runs one step of a voice recording session, chosen by the step number. Step 0 stops and releases
 * the recorder and releases the output file. Step 1 creates, configures and starts the recorder.
 * Steps 2 to 4 stop the current session as failed, and any other value finishes the session. Step
 * 1 posts step 2 when the recorder cannot be created and step 3 when configuration or start
 * throws, while the error and info listeners post steps 4 and 5.
 */
package app.media2;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import java.util.concurrent.ConcurrentHashMap;

import app.update.BuilderCompat2;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

/** Recorder steps posted to the main handler; the step selects the action. */
public final class RecorderTask implements Runnable {
    public final int step;
    public final AudioRecorder session;

    public RecorderTask(AudioRecorder session, int step) {
        this.step = step;
        this.session = session;
    }

    @Override public final void run() {
        switch (step) {
            // Stop & release
            case 0: {
                final AudioRecorder s = session;
                Intrinsics.checkNotNullParameter(s, "$s");
                final Handler h = VoiceRecorderController.mainHandler;
                MediaRecorder mr = s.recorder;
                if (mr != null) {
                    // The field is cleared before stopping, so a later step or DurationCheck finds
                    // no recorder and does not release it twice.
                    s.recorder = null;
                    try {
                        mr.stop();
                    } catch (Exception ignore) { }
                    try {
                        mr.reset();
                    } catch (Exception ignore) { }
                    try {
                        mr.release();
                    } catch (Exception ignore) { }
                }
                final ConcurrentHashMap.KeySetView paths = SnapCacheKt.activeFiles;
                // Unlike DurationCheck, this path also hands the output file to
                // SnapCacheKt.releaseFile.
                SnapCacheKt.releaseFile(s.outputFile);
                break;
            }

            // Start the recorder
            case 1: {
                final AudioRecorder s = session;
                Intrinsics.checkNotNullParameter(s, "$s");

                // A session that was replaced before this step runs is never started.
                if (VoiceRecorderController.currentSession != s) {
                    break;
                }
                MediaRecorder mr = null;
                try {
                    // API 31 and above build the recorder through the compat helper with the
                    // session's context; older versions use the no-argument constructor.
                    if (Build.VERSION.SDK_INT >= 31) {
                        mr = BuilderCompat2.createMediaRecorder(s.context);
                    } else {
                        mr = new MediaRecorder();
                    }
                } catch (Exception ex) {
                    VoiceRecorderController.mainHandler
                            .post(new RecorderTask(s, 2));
                    break;
                }
                // The recorder is stored before configuration, so if a setter or start throws
                // below, step 0 or DurationCheck can still reach and release it.
                s.recorder = mr;

                try {
                    // MediaRecorder needs this order: source, format, encoder settings, output
                    // file, then prepare and start; moving a call leads to IllegalStateException.
                    mr.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mr.setAudioChannels(1);
                    mr.setAudioSamplingRate(44100);
                    mr.setAudioEncodingBitRate(64000);
                    // 301000 ms is 5 min 1 s; reaching it raises the info event that posts step 5.
                    mr.setMaxDuration(301000);
                    mr.setOnInfoListener(new RecorderInfoListener(s));
                    mr.setOnErrorListener(new RecorderErrorListener(s));
                    mr.setOutputFile(s.outputFile);
                    mr.prepare();
                    mr.start();
                } catch (Exception ex) {
                    Log.w("VoiceRecorder", "recorder start failed: " + ex.getMessage());
                    VoiceRecorderController.mainHandler
                            .post(new RecorderTask(s, 3));
                }
                break;
            }

            // setup failure
            case 2: {
                final AudioRecorder s = session;
                Intrinsics.checkNotNullParameter(s, "$s");
                // Each failure step acts only if the session is still current, so late posts from
                // a replaced session do nothing.
                if (VoiceRecorderController.currentSession == s) {
                    final Handler h = VoiceRecorderController.mainHandler;
                    VoiceRecorderController.stop(RecordResult.FAILED);
                }
                break;
            }

            // start failure
            case 3: {
                final AudioRecorder s = session;
                Intrinsics.checkNotNullParameter(s, "$s");
                if (VoiceRecorderController.currentSession == s) {
                    final Handler h = VoiceRecorderController.mainHandler;
                    VoiceRecorderController.stop(RecordResult.FAILED);
                }
                break;
            }

            // recorder error
            case 4: {
                final AudioRecorder s = session;
                Intrinsics.checkNotNullParameter(s, "$s");
                if (VoiceRecorderController.currentSession == s) {
                    final Handler h = VoiceRecorderController.mainHandler;
                    VoiceRecorderController.stop(RecordResult.FAILED);
                }
                break;
            }

            // max duration reached
            default: {
                final AudioRecorder s = session;
                Intrinsics.checkNotNullParameter(s, "$s");
                VoiceRecorderController.finish(s);
                break;
            }
        }
    }
}
