package app.tasks

import app.media2.GroupId
import app.media2.VoiceSender
import com.plugin.ui.fragments.GroupChatFragment

/**
 * Collects VoiceSender.states filtered by this fragment's GroupId until the caller is cancelled.
 */
suspend fun GroupChatStatsTask(fragment: GroupChatFragment) {
        com.bumptech.glide.d_2.o(GroupKeyedFlow(VoiceSender.states, GroupId(fragment.groupId), 1))
            .collect(GroupChatCollector(fragment, 3))
    }
