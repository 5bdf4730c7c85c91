/*
 * Runs one pending voice upload. On an exception other than cancellation, it publishes FAILED for
 * that upload with a message and its last percent, where a negative percent becomes 0.
 */
package app.media2

import com.plugin.R
import android.content.Context
import java.util.concurrent.CancellationException

class VoiceSendTask(
    private val context: Context,
    private val request: PendingUpload,
) {
    suspend fun run() {
        try {
            VoiceSender.sendJob(context, request)
        } catch (e: CancellationException) {
            throw e
        } catch (e: VoiceRecordException) {
            // The fallback string is used only when the exception's message is null.
            val msg = e.message ?: context.getString(R.string.voice_note_send_failed)
            // The identity check leaves the state alone when the pending map holds another object,
            // or nothing, under this tempId.
            if (VoiceSender.pending[request.tempId] === request) {
                VoiceSender.updateState(request, SendStatus.FAILED, request.lastReportedPercent.coerceAtLeast(0), msg)
            }
        } catch (e: Exception) {
            android.util.Log.w("VoiceSender", "voice send failed: ", e)
            val msg = context.getString(R.string.voice_note_send_failed)
            if (VoiceSender.pending[request.tempId] === request) {
                VoiceSender.updateState(request, SendStatus.FAILED, request.lastReportedPercent.coerceAtLeast(0), msg)
            }
        }
    }
}
