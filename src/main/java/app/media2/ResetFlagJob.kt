/*
 * Waits 350 ms, clears the scheduled-sync flag under the repository lock, then checks the session,
 * ignoring any failure other than cancellation.
 */
package app.media2

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

suspend fun resetFlagJob() {
    delay(350L)
    synchronized(StoryRepository.lock) { StoryRepository.syncScheduled = false }
    try {
        StoryRepository.isSessionValid()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
    }
}
