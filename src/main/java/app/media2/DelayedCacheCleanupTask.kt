package app.media2

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class DelayedCacheCleanupTask(
    private val entry: StoryUploadTask,
) {
    suspend fun run() {
        // Finished entries stay in both maps for 60 seconds before removal.
        delay(60_000L)
        // only evict if the map still holds this same entry and it is DONE
        if (StoryUploader.activeUploads[entry.id] === entry && entry.state == TaskState.DONE) {
            StoryUploader.activeUploads.remove(entry.id)
            StoryUploader.uploadStates.update { it - entry.id }
        }
    }
}
