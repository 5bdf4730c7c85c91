/*
 * Deletes a story on the server, then drops it locally; returns whether it is gone.
 */
package app.media2

import com.plugin.data.StoriesRepoApi
import java.util.concurrent.CancellationException

suspend fun deleteStory(storyId: Int): Boolean {
    if (storyId <= 0) return false
    val response = try {
        StoriesRepoApi.INSTANCE.api.delete(storyId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    } ?: return false
    // A 404 means the server no longer has it, so it counts as removed.
    val removed = response.isSuccessful || response.code() == 404
    if (removed) {
        StoryRepository.removeStory(storyId)
    }
    return removed
}
