/*
 * Tints the chat fragment's send button by connection state. collectConnectedState launches a
 * coroutine that collects connectedState and applies the primary text color when connected, the
 * secondary one when not. The class wraps that call as a suspend block for a given scope.
 */
package app.tasks

import androidx.core.content.ContextCompat
import com.plugin.R
import com.plugin.ui.fragments.ChatFragment
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

fun kotlinx.coroutines.CoroutineScope.collectConnectedState(fragment: ChatFragment) {
    launch {
        fragment.viewModel.connectedState.collect { connected ->
            val color = if (connected) {
                ContextCompat.getColor(fragment.requireContext(), R.color.plaintext)
            } else {
                ContextCompat.getColor(fragment.requireContext(), R.color.plaintext_secondary)
            }
            // Binding is nullable here, so an emission after the binding is cleared changes
            // nothing.
            fragment.binding?.btnSend?.setColorFilter(color)
        }
    }
}

/** The suspend block ChatFragment launches in its view's scope: it runs [collectConnectedState]. */
class ChatFragmentCollectCoroutine(private val fragment: ChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.collectConnectedState(fragment)
}
