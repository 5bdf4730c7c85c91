package app.tasks

import com.plugin.ui.fragments.MessagesFragment

// Keeps the toolbar title in step with the conversation count.
internal suspend fun messagesCollectCoroutine(fragment: MessagesFragment) {
            // Suspends while the flow emits; a count of zero shows the bare title.
            fragment.viewModel.count.collect { n ->
                fragment.activity?.setTitle(if (n > 0) "Messages ($n)" else "Messages")
            }
}
