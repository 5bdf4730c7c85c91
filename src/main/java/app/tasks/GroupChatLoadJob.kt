package app.tasks

import com.plugin.ui.fragments.GroupChatFragment

/* Collects the view model's selected messages into the fragment. */
internal suspend fun GroupChatFragment.groupChatLoadJob() {
    val vm = viewModel
    // Collection suspends here until the flow ends or the coroutine is cancelled.
    vm.selectedMessages.collect(GroupChatCollector(this, 10))
}
