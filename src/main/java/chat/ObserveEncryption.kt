package chat

import app.tasks.observeGroupChat
import com.plugin.ui.fragments.GroupChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Rows are drawn again after each peel attempt (GroupChatObserveTask2). */
class ObserveEncryption(private val fragment: GroupChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.observeGroupChat()
    }
}
