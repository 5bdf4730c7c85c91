/*
 * Renders the stories row from the latest feed, my stories and upload state. combine waits until
 * all three flows have emitted, then re-renders on any change.
 */
package app.story

import app.media2.StoryRepository
import app.media2.StoryUploader
import kotlinx.coroutines.flow.combine

suspend fun StoriesRowController.combineStates() {
    combine(
        StoryRepository.storyFeed,
        StoryRepository.myStories,
        StoryUploader.stateWriter
    ) { feed, myStories, uploadState ->
        Triple(feed, myStories, uploadState)
    }.collect { (feed, myStories, uploadState) ->
        renderState(feed, myStories, uploadState)
    }

}
