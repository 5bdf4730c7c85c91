/*
 * Runs one story upload and turns any failure except cancellation into failUpload. A
 * CodedException passes its own code and detail; anything else is logged and sent as SERVER with
 * no detail.
 */
package app.media2

import android.content.Context
import java.util.concurrent.CancellationException

class StoryPostTask(
    private val context: Context,
    private val story: StoryUploadTask,
) {
    suspend fun run() {
        try {
            StoryUploader.runUpload(context, story)
        } catch (e: CancellationException) {
            throw e
        } catch (e: CodedException) {
            StoryUploader.failUpload(story, e.code, e.detail)
        } catch (e: Exception) {
            android.util.Log.w("StorySender", "story post failed: ", e)
            StoryUploader.failUpload(story, ErrorCode.SERVER, null)
        }
    }
}
