/*
 * Fetches the current user's DM screenshot state and stores it in the repository only when the
 * response succeeds with a body. Failures leave the held state unchanged.
 */
package app.tasks

import com.plugin.data.DmScreenshotState

suspend fun DmScreenshotLoadTask(repository: MessageRepository) {
        val resp =
            try {
                repository.api.getDmScreenshot(repository.currentUserId)
            } catch (_: Exception) {
                return
            }
        try {
            if (resp.isSuccessful) {
                resp.body()?.let { repository.getMutableScreenshotState().value = it }
            }
        } catch (_: Exception) {}
    }
