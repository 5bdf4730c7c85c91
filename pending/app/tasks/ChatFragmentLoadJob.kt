package app.tasks

import com.plugin.ui.fragments.ChatFragment

/* Collects the view model's visible messages into the fragment. */
internal suspend fun ChatFragment.chatFragmentLoadJob() {
    // Suspends until the flow completes or this coroutine is cancelled.
    viewModel.visibleMessages.collect(ChatFlowCollector(this, 9))
}
