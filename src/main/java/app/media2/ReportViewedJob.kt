/*
 * Releases the cached image and video files, then reports the current story as viewed, retrying
 * failed reports.
 */
package app.media2

import com.plugin.data.MediaRepo
import app.media2.SnapCacheKt.releaseFile

import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

suspend fun reportViewedJob(
    cacheFile: File?,
    cacheMp4: File?,
    current: PendingViewer?,
    isViewerMode: Boolean,
) {
    releaseFile(cacheFile)
    releaseFile(cacheMp4)
    if (current == null) return
    // Nothing is reported outside viewer mode or for a muted story.
    if (!isViewerMode || current.story.muted) return

    // Up to three attempts; a 4xx response is not retried.
    for (attempt in 1..3) {
        val response = try {
            MediaRepo.api.viewed(current.story.name)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
        if (response?.isSuccessful == true) return
        if (response?.code() in 400..499) return
        // Waits 2 s after the first failure and 4 s after the second; after the third attempt it
        // still waits 6 s, then the loop ends.
        delay(attempt * 2000L)
    }
}
