package app.tasks

import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

internal suspend fun messagesLabelCoroutine(fragment: MessagesFragment) {
        // True shows the pull-to-refresh spinner while a refresh runs; false hides it.
        fragment.viewModel.active.collect(MessagesFlowCollector(fragment, 3))
}

/** The suspend block MessagesFragment launches in its view's scope: it runs [messagesLabelCoroutine]. */
class MessagesLabelCoroutine(private val fragment: MessagesFragment, completion: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { messagesLabelCoroutine(fragment) }.startCoroutineUninterceptedOrReturn(completion)
}
