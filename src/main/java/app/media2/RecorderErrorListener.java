/*
 * MediaRecorder error callback for one session. It ignores the error codes and posts RecorderTask
 * step 4, which stops the session as failed if it is still the current one.
 */
package app.media2;

import android.media.MediaRecorder;
import android.os.Handler;
import kotlin.jvm.internal.Intrinsics;


public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final AudioRecorder session;

    public RecorderErrorListener(AudioRecorder session) {
        this.session = session;
    }

    @Override public final void onError(MediaRecorder mr, int what, int extra) {
        final AudioRecorder s = session;
        Intrinsics.checkNotNullParameter(s, "$s");
        final Handler h = VoiceRecorderController.mainHandler;
        final Runnable post = new RecorderTask(s, 4);
        h.post(post);
    }
}
