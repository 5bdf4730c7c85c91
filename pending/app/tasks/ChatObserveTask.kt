package app.tasks

import com.plugin.ui.fragments.ChatFragment

private suspend fun ChatFragment.observeChat() {
    viewModel.selectedMessageState.collect { messageState ->
        when (messageState) {
            // Only DEFAULT_STATE leaves selection mode; any other state enters it and refreshes
            // count and actions.
            DEFAULT_STATE -> {
                exitSelectionMode()
            }
            else -> {
                enterSelectionMode()
                updateSelectionCount(messageState)
                updateSelectionActions(messageState)
            }
        }
    }
}
