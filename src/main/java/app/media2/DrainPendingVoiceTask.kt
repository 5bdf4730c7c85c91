package app.media2

import android.content.Context
import java.util.concurrent.CancellationException

class DrainPendingVoiceTask(
    private val context: Context,
) {
    suspend fun run() {
        try {
            // re-drain while new work was flagged during the previous pass
            while (SnapViewTracker.flushRequested) {
                // Cleared before sending, so a flag set during this pass triggers another loop.
                SnapViewTracker.flushRequested = false
                SnapViewTracker.sendPendingViews(context)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // failures are ignored; the flag check below restarts if work is pending
        } finally {
            // Released even on failure or cancellation.
            SnapViewTracker.flushScheduled.set(false)
        }
        if (SnapViewTracker.flushRequested) SnapViewTracker.requestFlush(context)
    }
}
