package app.tasks

import com.plugin.ui.fragments.GroupChatFragment

class GroupChatObserveTask(private val groupChatFragment: GroupChatFragment) {

    suspend fun run() {
        val viewModel = groupChatFragment.getViewModel()
        // The emitted value is unused. The header is recomputed on every emission.
        viewModel.online.collect {
            groupChatFragment.updateOnlineCountHeader()
        }
    }
}
