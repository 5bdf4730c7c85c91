/*
 * Passes every event from the view model's events flow to onComposerEvent, in order.
 */
package app.story

import com.plugin.ui.stories.StoryComposerFragment

suspend fun StoryComposerFragment.observeEvents() {
    val vm = getViewModel()
    vm.events.collect { event ->
        onComposerEvent(event)
    }
}
