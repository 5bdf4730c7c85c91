package app.media2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import runnables.DelayedRunnable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds either a media file description or a main-thread debounced action,
 * depending on the constructor used.
 */
public final class DebouncedTimer {
    public final long delayMillis;
    public final Object task;
    public final Object handler;
    public final Object runnable;
    public boolean scheduled;
    /** The media form's file and mime type, under the names their readers use (task and handler hold them too). */
    public File file;
    public String mime;

    public DebouncedTimer(File file, boolean flag, String mime, Integer durationSeconds, long sizeBytes) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(mime, "mime");
        this.task = file;
        this.scheduled = flag;
        this.handler = mime;
        this.runnable = durationSeconds;
        this.delayMillis = sizeBytes;
        this.file = file;
        this.mime = mime;
    }

    /** The media form's video flag (scheduled holds it). */
    public final boolean isVideo() {
        return this.scheduled;
    }

    /**
     * The action form waits 100 ms and posts to the main thread's Handler.
     */
    public DebouncedTimer(Function0 task) {
        this.delayMillis = 100L;
        this.task = task;
        this.handler = new Handler(Looper.getMainLooper());
        this.runnable = new DelayedRunnable(19, this);
    }

    /**
     * Use this only on the action form. In the file form, handler holds the mime String and the
     * cast throws ClassCastException.
     */
    public final void cancel() {
        ((Handler) this.handler).removeCallbacks((Runnable) this.runnable);
        this.scheduled = false;
    }

    public final void schedule() {
        // Calls made while already scheduled are dropped, so a burst posts the runnable once, 100
        // ms after the first call rather than the last.
        if (this.scheduled) {
            return;
        }
        this.scheduled = true;
        ((Handler) this.handler).postDelayed((Runnable) this.runnable, this.delayMillis);
    }
}
