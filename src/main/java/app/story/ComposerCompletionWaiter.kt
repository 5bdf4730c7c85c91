/*
 * Forwards each loadingFlow value to StoryStateCollector(this, 2) until cancelled.
 */
package app.story

suspend fun StoryViewerFragment.awaitCompletion() {
    val viewModel = getViewModel()

    viewModel.loadingFlow.collect {
        StoryStateCollector(this, 2).emit(it)
    }
}
