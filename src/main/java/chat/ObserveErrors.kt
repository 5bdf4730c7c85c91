package chat

import app.tasks.GroupChatLoadTask
import com.plugin.ui.fragments.GroupChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Rows are drawn again whenever the snap view cache changes (views, counts, opened snaps):
 * GroupChatLoadTask, the one group collector of those changes (GroupChatCollector 2).
 */
class ObserveErrors(private val fragment: GroupChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupChatLoadTask(fragment)
    }
}
