package app.story

import com.plugin.ui.stories.StoryComposerFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The composer's observers while its view is started (ComposerObserverCoroutine is the compiled
 * form): the draft state, the error message and the audience line, each in its own child.
 */
suspend fun StoryComposerFragment.observeComposerList() = coroutineScope {
    launch { observeEvents() }
    launch { observeSecondary() }
    launch { combineComposerStates() }
}

/** Renders one composer state (idle, preparing, draft ready) through StoryComposerUiCollector. */
suspend fun StoryComposerFragment.onComposerEvent(event: ComposerState) {
    StoryComposerUiCollector(this, 0).emit(event)
}
