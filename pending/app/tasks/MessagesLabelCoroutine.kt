package app.tasks

import com.plugin.ui.fragments.MessagesFragment

internal suspend fun messagesLabelCoroutine(fragment: MessagesFragment) {
        // True shows the active heading; false shows new requests.
        fragment.viewModel.active.collect { a -> fragment.binding.label.text = if (a) "ACTIVE PLUGS" else "NEW PLUG REQUESTS" }
}
