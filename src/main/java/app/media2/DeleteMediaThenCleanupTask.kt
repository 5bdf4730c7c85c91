/*
 * Deletes the media id on the server, then starts a story sync; the sync is skipped only when the
 * coroutine is cancelled.
 */
package app.media2

import com.plugin.data.MediaRepo
import java.util.concurrent.CancellationException

// best-effort delete; failures other than cancellation are ignored
internal class DeleteMediaThenCleanupTask(private val mediaId: String) {
    suspend fun run() {
        try {
            MediaRepo.api.delete(mediaId)
        } catch (ce: CancellationException) {
            throw ce
        } catch (_: Exception) {
        }
        StoryRepository.startSync()
    }
}
