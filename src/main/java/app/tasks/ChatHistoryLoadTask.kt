/*
 * Adapts a ChatFragment to the suspend (CoroutineScope) -> Unit shape a coroutine launch takes;
 * invoking it hands the fragment to chatLoadContinuation.
 */
package app.tasks

import com.plugin.ui.fragments.ChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The suspend block ChatFragment launches for the message history: it runs [chatLoadContinuation]. */
class ChatHistoryLoadTask(private val fragment: ChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = chatLoadContinuation(fragment)
}
