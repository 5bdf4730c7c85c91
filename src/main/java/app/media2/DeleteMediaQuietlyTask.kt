/*
 * Sends one delete request for the media id; its result is discarded.
 */
package app.media2

import com.plugin.data.MediaRepo

class DeleteMediaQuietlyTask(
    private val mediaId: String,
) {
    suspend fun run() {
        // best-effort: failures are ignored
        runCatching { MediaRepo.api.delete(mediaId) }
    }
}
