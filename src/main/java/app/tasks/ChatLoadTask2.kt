/*
 * Combines SnapSender.eventsStateRef with the fragment's direct target through CombiningFlow and
 * collects the result into a ChatFlowCollector; the top-level ChatLoadTask function wraps this as
 * a suspend lambda that ignores its completion argument.
 */
package app.tasks

import app.media2.DirectTarget
import app.media2.SnapSender
import com.plugin.ui.fragments.ChatFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ChatLoadTask2(
    private val fragment: ChatFragment
) {

    suspend fun run() {
        val targetFlow = DirectTarget(fragment.contactId)
        val eventsFlow = (
            CombiningFlow(SnapSender.eventsStateRef, 0, targetFlow)
        ).distinctUntilChanged()
        // Because of distinctUntilChanged, an emission equal to the previous one never reaches the
        // collector.
        eventsFlow.collect(ChatFlowCollector(fragment, 1))
    }
}

/** ChatFragment launches the DM form of ChatLoadTask under that name: it runs [ChatLoadTask2]. */
fun ChatLoadTask(fragment: ChatFragment, completion: Continuation<*>?): suspend (CoroutineScope) -> Unit =
    { ChatLoadTask2(fragment).run() }
