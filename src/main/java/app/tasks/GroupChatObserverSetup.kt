package app.tasks

import com.plugin.ui.fragments.GroupChatFragment

class GroupChatObserverSetup(
    private val fragment: GroupChatFragment
) {
    suspend fun observe() {
        // Forwards every loading state until the flow completes or the coroutine is cancelled.
        fragment.getGroupChatViewModel().loadingFlowAlias.collect { isLoading ->
            fragment.onLoadingStateChanged(isLoading)
        }
    }
}
