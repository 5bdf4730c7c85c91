/*
 * Forwards each storyState value to StoryStateCollector(this, 0) until cancelled.
 */
package app.story

suspend fun StoryViewerFragment.collectStoryFlow() {
    val viewModel = getViewModel()

    viewModel.storyState.collect { state ->
        StoryStateCollector(this, 0).emit(state)
    }
}
