/*
 * Maps SnapSender.eventsStateRef for the fragment's group through FlowMapper, drops consecutive
 * equal values and hands the rest to a GroupChatCollector bound to the fragment.
 */
package app.tasks

import app.media2.GroupId
import app.media2.SnapSender
import com.plugin.ui.fragments.GroupChatFragment
import kotlinx.coroutines.flow.distinctUntilChanged

class ChatLoadTask(
    private val fragment: GroupChatFragment
) {

    suspend fun run() {
        val groupFlow = GroupId(fragment.groupId)
        val eventsFlow = (
            FlowMapper(SnapSender.eventsStateRef, groupFlow, 0)
        ).distinctUntilChanged()
        eventsFlow.collect(GroupChatCollector(fragment, 1))
    }
}
