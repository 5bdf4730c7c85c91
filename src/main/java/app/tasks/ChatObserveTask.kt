package app.tasks

import com.plugin.ui.fragments.ChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend fun ChatFragment.observeChat() {
    viewModel.selectedMessageState.collect { messageState ->
        when (messageState) {
            // No reply target hides the reply bar; any other message shows it with its preview.
            null -> {
                assignUpdateReplyPreview(null)
            }
            else -> {
                assignUpdateReplyPreview(messageState)
            }
        }
    }
}

/** The suspend block ChatFragment launches in its view's scope: it runs [observeChat]. */
class ChatObserveTask(private val fragment: ChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.observeChat()
}
