package app.tasks

import com.plugin.ui.fragments.ChatFragment

internal suspend fun chatObserveCoroutine(fragment: ChatFragment) { // Observe read state
        // Runs until the flow completes or the scope is cancelled.
        fragment.viewModel.readState.collect { state ->
            fragment.updateReadIndicator(state)
        }
}
