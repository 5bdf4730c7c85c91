package app.media2

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Waits until [startTime] is reached (measured from [now]) plus one second,
 * then drops expired stories from the story feed and from the user's own stories.
 */
class CacheCleanupJob(
    private val startTime: Long,
    private val now: Long,
) {
    suspend fun run() {
        // Clamps to zero when startTime has already passed, and the extra second lets stories
        // expiring exactly at startTime count as expired. For example, startTime 5000 and now 2000
        // wait 4000 + 1000 ms.
        delay(maxOf(startTime - now, 0L) + 1000)
        // Re-read after the delay, because the constructor's now is stale by then.
        val now = System.currentTimeMillis()
        StoryRepository.storyFeedState.update { feed ->
            feed.mapNotNull { owner ->
                val active = owner.stories.filter { it.expiresAtMs <= 0L || it.expiresAtMs > now }
                when {
                    active.isEmpty() -> null
                    // Rebuilds the owner only when a story was dropped.
                    active.size != owner.stories.size -> owner.withStories(active)
                    else -> owner
                }
            }
        }
        StoryRepository.myStoriesState.update { mine ->
            mine.filter { it.expiresAtMs <= 0L || it.expiresAtMs > now }
        }
        StoryRepository.onStoriesPruned()
    }
}
