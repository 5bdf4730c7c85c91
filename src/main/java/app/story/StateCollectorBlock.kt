/*
 * Starts four collectors as sibling child coroutines in the given scope, one per view-model flow.
 * Each hands its values to a StateCollector whose kind number picks how the fragment applies them.
 */
package app.story

import kotlin.coroutines.Continuation
import com.plugin.ui.stories.CloseFriendsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The close-friends screen's collections while it is started: the list state, the selection
 * count, the busy flag and the save result, each into StateCollector of its kind (0 to 3).
 */
internal class StateCollectorBlock(
    private val fragment: CloseFriendsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.getViewModel()
        // Each collect is in its own launch because collect suspends while its flow is active.
        // Collecting one after another would never reach the second flow.
        scope.launch { viewModel.audienceFlow.collect(StateCollector(fragment, 0)) }
        scope.launch { viewModel.countFlow.collect(StateCollector(fragment, 1)) }
        scope.launch { viewModel.busyFlow.collect(StateCollector(fragment, 2)) }
        scope.launch { viewModel.errorFlow.collect(StateCollector(fragment, 3)) }
    }
}
