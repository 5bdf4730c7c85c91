/*
 * Pairs the latest feed and my-stories values for StoryStateCollector(this, 1), emitting once both
 * have a value and again on each change.
 */
package app.story

import app.media2.StoryRepository
import kotlinx.coroutines.flow.combine

suspend fun StoryViewerFragment.observeStoryLoading() {
    combine(
        StoryRepository.storyFeed,
        StoryRepository.myStories
    ) { feed, myStories ->
        feed to myStories
    }.collect { (feed, myStories) ->
        StoryStateCollector(this, 1).emit(feed to myStories)
    }

}
