/*
 * MediaRecorder info callback for one session that posts RecorderTask step 5, which finishes the
 * session through VoiceRecorderController.finish.
 */
package app.media2;

import android.media.MediaRecorder;
import android.os.Handler;
import kotlin.jvm.internal.Intrinsics;


/** Finishes the recording once the maximum duration is reached. */
public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final AudioRecorder session;

    public RecorderInfoListener(AudioRecorder session) {
        this.session = session;
    }

    @Override public final void onInfo(MediaRecorder mr, int what, int extra) {
        final AudioRecorder s = session;
        Intrinsics.checkNotNullParameter(s, "$s");
        // Only the max-duration event is handled; the limit is the 301000 ms set in step 1, and
        // other info codes are ignored.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            final Handler h = VoiceRecorderController.mainHandler;
            final Runnable post = new RecorderTask(s, 5);
            h.post(post);
        }
    }
}
