package app.tasks

import com.plugin.ui.fragments.MessagesFragment

private suspend fun MessagesFragment.observeMessages() {
    // Runs until collection is cancelled; each emission rebinds only the selected list type.
    viewModel.selection.collect { selection ->
        when (selection) {
            is Selection.Chats -> {
                bindChats(selection.items)
            }
            is Selection.Groups -> {
                bindGroups(selection.items)
            }
        }
    }
}
