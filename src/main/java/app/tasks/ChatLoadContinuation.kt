/*
 * Suspends collecting the view model's message states, applying each one to the fragment.
 */
package app.tasks

import com.plugin.ui.fragments.ChatFragment

internal suspend fun chatLoadContinuation(fragment: ChatFragment) {
    fragment.viewModel.messagesState.collect { state ->
        fragment.applyMessagesState(state)
    }
}
