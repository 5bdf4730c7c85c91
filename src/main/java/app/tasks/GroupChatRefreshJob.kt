package app.tasks

import com.plugin.ui.fragments.GroupChatFragment

/* Collects the view model's selected group id into the fragment. */
internal suspend fun GroupChatFragment.groupChatRefreshJob() {
    val vm = viewModel
    // Collection suspends here until the flow ends or the coroutine is cancelled.
    vm.selectedGroupId.collect(GroupChatCollector(this, 11))
}
