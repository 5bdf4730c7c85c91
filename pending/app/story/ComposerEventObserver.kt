package app.story

import com.plugin.ui.stories.StoryComposerFragment

suspend fun StoryComposerFragment.observeEvents() {
    val vm = getViewModel()
    // Each event is handled in emission order until collection is cancelled.
    vm.uiState.collect { event ->
        onComposerEvent(event)
    }
}
