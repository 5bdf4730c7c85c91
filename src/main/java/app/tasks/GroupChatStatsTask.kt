/*
 * Wraps the voice sender states with the fragment's group id and drops consecutive equal values.
 * Each remaining value goes to the group chat collector.
 */
package app.tasks

import app.media2.GroupId
import app.media2.VoiceSender
import com.plugin.ui.fragments.GroupChatFragment
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun GroupChatStatsTask(fragment: GroupChatFragment) {
        GroupKeyedFlow(VoiceSender.states, GroupId(fragment.groupId), 1).distinctUntilChanged()
            .collect(GroupChatCollector(fragment, 3))
    }
