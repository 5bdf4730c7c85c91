package app.tasks

import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

class MessagesObserverSetup(private val fragment: MessagesFragment) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    suspend fun observe() {
        // Each emission of the conversation list re-renders the lists.
        fragment.getViewModel().state.collect(MessagesFlowCollector(fragment, 0))
    }

    /** The form MessagesFragment launches in its view's scope (fragment, completion): it runs [observe]. */
    constructor(fragment: MessagesFragment, completion: Continuation<*>?) : this(fragment)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { observe() }.startCoroutineUninterceptedOrReturn(completion)
}
