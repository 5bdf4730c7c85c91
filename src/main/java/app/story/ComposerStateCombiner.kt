/*
 * Feeds the latest audience, selectedFriends and sendState values into applyState as loading,
 * canPublishEveryone and canPickVideoRange. It re-applies whenever any of the three changes, once
 * all three have emitted.
 */
package app.story

import com.plugin.ui.stories.StoryComposerFragment
import kotlinx.coroutines.flow.combine

suspend fun StoryComposerFragment.combineComposerStates() {
    val vm = getViewModel()
    combine(vm.audience, vm.selectedFriends, vm.sendState) { loading, everyone, video ->
        Triple(loading, everyone, video)
    }.collect { (loading, everyone, video) ->
        applyState(
            loading = loading,
            canPublishEveryone = everyone,
            canPickVideoRange = video
        )
    }
}
