package app.tasks

import com.plugin.ui.fragments.GroupChatFragment

/** Collect messages and render to UI. */
internal suspend fun GroupChatFragment.runGroupChatLoadJob2() {
    // The collect call keeps this job suspended for as long as the flow keeps emitting.
    viewModel.messagesFlowAlias.collect { messages ->
        bindMessages(messages)
    }
}
