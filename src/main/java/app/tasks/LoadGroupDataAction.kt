/*
 * Refreshes the presence view model's three lists one after another. Each non-null result is
 * published to its state flow; a null result leaves that flow as it was. mutableActive is raised
 * before the fetches and lowered in finally, even when a fetch throws. Afterwards, a refresh
 * requested during the run is started by clearing refreshPending and refreshJob and calling
 * refresh.
 */
package app.tasks

import app.chat.ConversationsFetcher
import app.chat.GroupsFetcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The refresh PresenceViewModel launches: the DM conversations, the groups and the plugs (the
 * roster of the new-message dialog), in turn. A list that fails to load keeps its last value.
 * active is true while it runs; a refresh asked for meanwhile runs once this one ends.
 */
class LoadGroupDataAction(private val viewModel: PresenceViewModel, completion: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { load() }.startCoroutineUninterceptedOrReturn(completion)

    @Suppress("UNCHECKED_CAST")
    private suspend fun load() {
        (viewModel.mutableActive as MutableStateFlow<Any?>).value = true
        try {
            ConversationsFetcher(viewModel.api).fetch()?.let { (viewModel.mutableState as MutableStateFlow<Any?>).value = it }
            GroupsFetcher(viewModel.api).fetch()?.let { (viewModel.mutableSelection as MutableStateFlow<Any?>).value = it }
            fetchMyPlugs(viewModel.api)?.let { (viewModel.mutableRoster as MutableStateFlow<Any?>).value = it }
        } finally {
            (viewModel.mutableActive as MutableStateFlow<Any?>).value = false
        }
        if (viewModel.refreshPending) {
            // This job is still active here, so it is let go first for refresh() to start anew.
            viewModel.refreshPending = false
            viewModel.refreshJob = null
            viewModel.refresh()
        }
    }
}
