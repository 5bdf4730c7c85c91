package app.tasks

import com.plugin.ui.fragments.ChatFragment

class ChatLeaveObserver(private val fragment: ChatFragment) {
    suspend fun observe() {
        // Every emitted count is passed on unchanged; the fragment decides how to react.
        fragment.getViewModel().unreadCountState.collect { count ->
            fragment.onUnreadCountChanged(count)
        }
    }
}
