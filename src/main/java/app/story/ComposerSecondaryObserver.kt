/*
 * Forwards each value of the view model's messages flow to StoryComposerUiCollector(this, 1).
 */
package app.story

import com.plugin.ui.stories.StoryComposerFragment

suspend fun StoryComposerFragment.observeSecondary() {
    val vm = getViewModel()
    vm.messages.collect { textRes ->
        StoryComposerUiCollector(this, 1).emit(textRes)
    }
}
