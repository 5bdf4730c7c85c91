/*
 * Deletes the media id on the server once, returning no outcome.
 */
package app.media2

import com.plugin.data.MediaRepo

class DeleteMediaTask(
    private val mediaId: String,
) {
    suspend fun run() {
        // best-effort: failures are ignored
        runCatching { MediaRepo.api.delete(mediaId) }
    }
}
