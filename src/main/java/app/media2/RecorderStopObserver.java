package app.media2;

import android.os.Handler;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.internal.Intrinsics;


/**
 * Stops recording when the observed lifecycle owner stops.
 */
public final class RecorderStopObserver implements DefaultLifecycleObserver {

    public final AudioRecorder session;

    public RecorderStopObserver(AudioRecorder audioRecorder) {
        this.session = audioRecorder;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // Only if this session is still current, so an observer left from an earlier session
        // cannot stop a newer one.
        if (VoiceRecorderController.currentSession == this.session) {
            Handler handler = VoiceRecorderController.mainHandler;
            VoiceRecorderController.stop(RecordResult.LEFT);
        }
    }
}
