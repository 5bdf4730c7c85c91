package app.tasks

import com.plugin.ui.fragments.ChatFragment

/* Collects the view model's loading-more state into the fragment. */
internal suspend fun ChatFragment.chatFragmentRefreshJob() {
    // Suspends until the flow completes or this coroutine is cancelled.
    viewModel.loadingMore.collect(ChatFlowCollector(this, 10))
}
