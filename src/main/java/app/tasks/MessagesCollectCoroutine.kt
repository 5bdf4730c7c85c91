package app.tasks

import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

// Re-renders the lists whenever a presence state changes.
internal suspend fun messagesCollectCoroutine(fragment: MessagesFragment) {
            // Suspends while the flow emits; the counter's value itself is not used.
            fragment.viewModel.count.collect(MessagesFlowCollector(fragment, 2))
}

/** The suspend block MessagesFragment launches in its view's scope: it runs [messagesCollectCoroutine]. */
class MessagesCollectCoroutine(private val fragment: MessagesFragment, completion: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { messagesCollectCoroutine(fragment) }.startCoroutineUninterceptedOrReturn(completion)
}
