package app.tasks

import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

private suspend fun MessagesFragment.observeMessages() {
    // Runs until collection is cancelled; each emission of the group list re-renders the lists.
    viewModel.selection.collect(MessagesFlowCollector(this, 1))
}

/** The suspend block MessagesFragment launches in its view's scope: it runs [observeMessages]. */
class MessagesObserveTask(private val fragment: MessagesFragment, completion: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { fragment.observeMessages() }.startCoroutineUninterceptedOrReturn(completion)
}
