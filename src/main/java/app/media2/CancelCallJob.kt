package app.media2

import kotlinx.coroutines.awaitCancellation

import okhttp3.Call

// Suspends until cancelled, then cancels the HTTP call.
suspend fun cancelCallJob(call: Call) {
    try {
        awaitCancellation()
    } finally {
        // Reached only on cancellation, since awaitCancellation never returns normally.
        call.cancel()
    }
}
