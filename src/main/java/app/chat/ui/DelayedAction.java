/*
 * Debounces an action on the main thread. Each reschedule cancels the pending run and posts a new
 * one delayMillis later. Example: with a 300 ms delay and calls at 0 and 200 ms, it runs once at
 * 500 ms.
 */
package app.chat.ui;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

public final class DelayedAction {
    public final long delayMillis;
    public final Function0 action;
    public final Handler handler;
    public final Runnable runnable;

    public DelayedAction(long delayMillis, Function0 action) {
        this.delayMillis = delayMillis;
        this.action = action;
        this.handler = new Handler(Looper.getMainLooper());

        // Built once so that removeCallbacks always matches the posted instance.
        this.runnable = action::invoke;
    }

    public final void reschedule() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delayMillis);
    }

    // Second names its callers use (first-commit names)
    public final void trigger() {
        reschedule();
    }
}
