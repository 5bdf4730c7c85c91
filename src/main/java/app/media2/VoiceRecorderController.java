package app.media2;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.DefaultLifecycleObserver;

import runnables.DelayedRunnable;
import kotlin.LazyKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.Lazy;
import androidx.core.content.ContextCompat;
import emoji.support.PollTask;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

public abstract class VoiceRecorderController {

    /**
     * Written on the main thread and read from others, hence volatile; null means nothing is
     * recording.
     */
    public static volatile AudioRecorder currentSession;
    public static AudioRecorder previousSession;
    public static volatile boolean stopping;
    /** Set once the recorder's LocalData wiper is registered. */
    public static boolean listenerRegistered;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final MutableStateFlow recordingState = StateFlowKt.MutableStateFlow(Boolean.valueOf(false));

    public static final Lazy looperHolder = LazyKt.lazy(VoiceLooperSupplier.threadSupplier);
    /**
     * Its handler runs on the thread that looperHolder supplies, so recorder work stays off the
     * main thread.
     */
    public static final Lazy workHandler = LazyKt.lazy(VoiceLooperSupplier.looperSupplier);
    public static final PollTask timeoutTask = new PollTask(4);

    public static void stop(RecordResult reason) {
        RecordResult p = reason;
        // Always handled on the main thread
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            mainHandler.post(new DelayedRunnable(17, p));
            return;
        }
        // Null when nothing is recording or the session was already stopped, so repeated stops do
        // nothing.
        AudioRecorder session = currentSession;
        if (session == null) {
            return;
        }
        // Released before the listener runs, so the listener sees no current session and
        // recordingState already updated.
        release(session);
        try {
            // A failing listener is only logged, so the recorder task is still posted.
            session.recordListener.stopRecording(p);
        } catch (Exception e) {
            Log.w("VoiceRecorder", "cancel listener: " + e.getMessage());
        }
        ((Handler) workHandler.getValue()).post(new RecorderTask(session, 0));
    }

    public static void release(AudioRecorder session) {
        // Only the current session is cleared; releasing an older one leaves a newer one in place.
        if (currentSession == session) {
            currentSession = null;
        }
        recordingState.setValue(currentSession != null);
        mainHandler.removeCallbacks(timeoutTask);
        AudioFocusRequest req = session.focusRequest;
        if (req != null) {
            try {
                AudioManager audioManager = session.audioManager;
                if (audioManager != null) {
                    audioManager.abandonAudioFocusRequest(req);
                }
            } catch (Exception e) {
                // best effort
            }
        }
        // Nulled so that a second release of the same session skips the focus and observer steps.
        session.focusRequest = null;
        DefaultLifecycleObserver observer = session.lifecycleObserver;
        if (observer != null) {
            try {
                session.lifecycleOwner.getLifecycle().removeObserver(observer);
            } catch (Exception e) {
                // best effort
            }
        }
        session.lifecycleObserver = null;
    }

    public static void finish(AudioRecorder session) {
        // A session that was already stopped or replaced is not finished again.
        if (currentSession != session) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - session.maxDurationMs;
        release(session);
        previousSession = session;
        ((Handler) workHandler.getValue()).post(new DurationCheck(session, elapsed));
    }

    public static boolean hasRecordPermission(Context context) {
        // 0 equals PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0;
    }

    // Second names its callers use (first-commit names)
    public static final Handler handler = mainHandler;
    public static final PollTask tickRunnable = timeoutTask;
}
