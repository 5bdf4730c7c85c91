package app.tasks

import com.plugin.ui.fragments.GroupChatFragment

class GroupChatStateObserver(private val fragment: GroupChatFragment) {
    suspend fun observe() {
        // Forwards each unread count while the collection runs.
        fragment.getGroupChatViewModel().unreadFlowAlias.collect { unreadCount ->
            fragment.onUnreadCountChanged(unreadCount)
        }
    }
}
