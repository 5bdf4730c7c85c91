package app.media2

import kotlinx.coroutines.awaitCancellation
import okhttp3.Call

/** Cancels the underlying HTTP call if the coroutine is cancelled. */
internal suspend fun cancelCallOnCancellation(call: Call) {
    // Never returns normally; the finally block runs on cancellation and cancels the call.
    try {
        awaitCancellation()
    } finally {
        call.cancel()
    }
}
