/*
 * Holds the settings and live handles for one voice recording. The output file, listener,
 * lifecycle owner, duration cap, audio manager and context are fixed at construction. The
 * recorder, lifecycle observer and audio-focus request are public mutable fields that start null
 * and are set from outside.
 */
package app.media2;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaRecorder;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import app.listeners.VoiceRecordController;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AudioRecorder {
    public final VoiceRecordController recordListener;
    public final File outputFile;
    public final LifecycleOwner lifecycleOwner;
    /**
     * Upper limit on the recording length, in milliseconds.
     */
    public final long maxDurationMs;
    public final AudioManager audioManager;
    public final Context context;

    public MediaRecorder recorder;
    public DefaultLifecycleObserver lifecycleObserver;
    public AudioFocusRequest focusRequest;

    public AudioRecorder(File outputFile, VoiceRecordController recordListener, LifecycleOwner lifecycleOwner, long maxDurationMs, AudioManager audioManager, Context applicationContext) {
        // Only the listener is null-checked, and a failure names it "listener"; the file, owner,
        // manager and context are stored as given.
        Intrinsics.checkNotNullParameter(recordListener, "listener");
        this.outputFile = outputFile;
        this.recordListener = recordListener;
        this.lifecycleOwner = lifecycleOwner;
        this.maxDurationMs = maxDurationMs;
        this.audioManager = audioManager;
        this.context = applicationContext;
    }

    // Second names its Kotlin callers use (first-commit names)
    public DefaultLifecycleObserver getStopObserver() {
        return lifecycleObserver;
    }

    /**
     * The getter and setter use the same lifecycleObserver field as direct access, so a change
     * through either path is seen by the other.
     */
    public void setStopObserver(DefaultLifecycleObserver observer) {
        this.lifecycleObserver = observer;
    }
}
