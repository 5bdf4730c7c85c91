package util

import android.os.Handler
import android.os.Looper

/**
 * Runs [action] on the main thread [delayMs] after the last [request]: a burst of requests runs it
 * once. Cancel with `handler.removeCallbacks(runnable)`.
 */
class Debouncer(private val delayMs: Long, private val action: () -> Any?) {

    val handler = Handler(Looper.getMainLooper())

    val runnable = Runnable { action() }

    fun request() {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delayMs)
    }
}
