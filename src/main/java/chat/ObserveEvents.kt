package chat

import app.media2.GroupId
import app.media2.SnapSender
import app.tasks.GroupChatCollector
import app.tasks.GroupChatStatsTask
import com.plugin.ui.fragments.GroupChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Own uploads in this group: the send events of snaps (GroupChatCollector 1) and of voice notes
 * (GroupChatStatsTask), whose pending rows go once their upload is over.
 */
class ObserveEvents(private val fragment: GroupChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val target = GroupId(fragment.groupId)
        scope.launch { GroupChatStatsTask(fragment) }
        SnapSender.events.map { states -> states.values.filter { it.target == target } }
            .collect(GroupChatCollector(fragment, 1))
    }
}
