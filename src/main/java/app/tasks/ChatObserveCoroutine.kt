package app.tasks

import com.plugin.ui.fragments.ChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun chatObserveCoroutine(fragment: ChatFragment) { // Observe read state
        // Runs until the flow completes or the scope is cancelled.
        fragment.viewModel.readState.collect { state ->
            fragment.updateReadIndicator(state)
        }
}

/** The suspend block ChatFragment launches in its view's scope: it runs [chatObserveCoroutine]. */
class ChatObserveCoroutine(private val fragment: ChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = chatObserveCoroutine(fragment)
}
