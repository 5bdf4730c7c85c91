package app.media2

import android.content.Context

import java.util.concurrent.CancellationException

suspend fun pollLoopJob(context: Context) {
    try {
        while (StoryRepository.needsRefresh) {
            // Cleared before flushing, so a request made during the flush runs the loop again.
            StoryRepository.needsRefresh = false
            StoryRepository.flushPendingViews(context)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
    } finally {
        // Cleared even on failure or cancellation.
        StoryRepository.downloading.set(false)
    }

    // A refresh requested while the loop was finishing starts a new run.
    if (StoryRepository.needsRefresh) {
        StoryRepository.startDownloads()
    }
}
