/*
 * Runs one snap draft send. If it throws, the draft is marked FAILED with a message and its last
 * progress, where a negative progress becomes 0.
 */
package app.media2

import com.plugin.R
import android.content.Context
import java.util.concurrent.CancellationException

class SnapSendTask(
    private val context: Context,
    private val request: Attachment,
) {
    suspend fun run() {
        try {
            SnapSender.sendDraft(context, request)
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is not reported as a failed send.
            throw e
        } catch (e: SendException) {
            // A SendException shows its own message when it has one. Other exceptions are logged
            // and always use the generic string.
            val msg = e.message ?: context.getString(R.string.snap_send_failed)
            // only flip to FAILED if this job still owns the entry
            if (SnapSender.pendingDrafts[request.tempId] === request) {
                SnapSender.publishState(request, SendStatus.FAILED, request.progress.coerceAtLeast(0), msg)
            }
        } catch (e: Exception) {
            android.util.Log.w("SnapSender", "snap send failed: ", e)
            val msg = context.getString(R.string.snap_send_failed)
            if (SnapSender.pendingDrafts[request.tempId] === request) {
                SnapSender.publishState(request, SendStatus.FAILED, request.progress.coerceAtLeast(0), msg)
            }
        }
    }
}
