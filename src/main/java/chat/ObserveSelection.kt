package chat

import app.tasks.GroupChatObserverSetup
import com.plugin.ui.fragments.GroupChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The loading flag, as GroupChatObserverSetup hands it to the fragment (the empty-state label follows it). */
class ObserveSelection(private val fragment: GroupChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupChatObserverSetup(fragment).observe()
    }
}
