/*
 * Posts a screenshot action for the current user and passes the result to the callback. The body
 * stays null on a failed status or an exception; a non-null body also updates the shared
 * screenshot state before the callback runs.
 */
package app.tasks

import com.plugin.data.DmScreenshotAction
import com.plugin.data.DmScreenshotState

class PostDmScreenshotJob(
    private val viewModel: MessageRepository,
    private val payload: String,
    private val callback: (DmScreenshotState?) -> Unit
) {
    suspend fun run() {
        var body: DmScreenshotState? = null

        try {
            val response = viewModel.apiService.postDmScreenshot(
                viewModel.currentUserId,
                DmScreenshotAction(payload)
            )

            if (response.isSuccessful) {

                body = response.body()

            }

        } catch (e: Exception) {

        }
        body?.let { viewModel.getMutableScreenshotState().value = it }

        callback(body)
    }
}
