/*
 * Extension functions on the composer fragment: one starts three observers, and the others each
 * hand one value to StoryComposerUiCollector in mode 0 or mode 2.
 */
package app.story

import com.plugin.data.StoryAudience
import com.plugin.ui.stories.StoryComposerFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The composer's observers while its view is started (ComposerObserverCoroutine is the compiled
 * form): the draft state, the error message and the audience line, each in its own child.
 */
suspend fun StoryComposerFragment.observeComposerList() = coroutineScope {
    // coroutineScope waits for all three children, and one that fails cancels the other two and
    // the whole call.
    launch { observeEvents() }
    launch { observeSecondary() }
    launch { combineComposerStates() }
}

/** Renders one composer state (idle, preparing, draft ready) through StoryComposerUiCollector. */
suspend fun StoryComposerFragment.onComposerEvent(event: ComposerState) {
    // A new collector is made for each event, so it holds no state between calls.
    StoryComposerUiCollector(this, 0).emit(event)
}

/**
 * Renders the audience line (StoryComposerUiCollector's triple mode), under the parameter names
 * combineComposerStates passes: [loading] is the audience, [canPublishEveryone] the selected
 * friend ids and [canPickVideoRange] the audience preview state (StoryShareViewModel.sendState).
 */
suspend fun StoryComposerFragment.applyState(
    loading: StoryAudience,
    canPublishEveryone: Set<String>,
    canPickVideoRange: ListBundle
) {
    StoryComposerUiCollector(this, 2).emit(Triple(loading, canPublishEveryone, canPickVideoRange))
}
