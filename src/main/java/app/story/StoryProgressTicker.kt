/*
 * Drives story playback progress every 50 ms. Image stories add elapsed uptime to the view model's
 * startTime and advance via playNext at 5000 ms, while playing videos clear the cached video. The
 * segment bar then gets the current progress. Ticks are skipped while unbound, while dismissed, or
 * while showing a story other than the current one.
 */
package app.story

import android.os.SystemClock
import app.story.BitmapMediaItem as ImageStoryState
import app.story.FileMediaItem as MediaHolder
import kotlinx.coroutines.delay

suspend fun StoryViewerFragment.tickProgress() {
    lastTickUptimeMs = SystemClock.uptimeMillis()
    while (true) {
        delay(50L)
        val currentBinding = binding ?: continue
        val now = SystemClock.uptimeMillis()
        // A 1000 ms gap between ticks adds only 250 ms, so a stall cannot push an image story far
        // ahead.
        val elapsed = (now - lastTickUptimeMs).coerceIn(0L, 250L)
        lastTickUptimeMs = now
        val state = getViewModel().storyState.value ?: continue
        if (state.id != getViewModel().currentStoryId || dismissed) continue

        when (state) {
            is ImageStoryState -> {
                if (!interactionLocked) {
                    getViewModel().clearCachedVideo()
                    getViewModel().startTime += elapsed
                    if (getViewModel().startTime >= 5000L) {
                        playNext()
                        continue
                    }
                }
            }
            is MediaHolder -> {
                if (videoReady && !interactionLocked && currentBinding.playerView.isPlaying) {
                    getViewModel().clearCachedVideo()
                }
            }
        }

        val storyList = getViewModel().currentStories()
        val index = storyList.indexOfFirst { it.id == getViewModel().currentStoryId }
        // Stories missing from the current list leave the bar untouched.
        if (index >= 0) {
            currentBinding.segmentsView.setProgress(
                currentPlaybackProgress(),
                storyList.size,
                index
            )
        }
    }

}
