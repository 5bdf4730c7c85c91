package app.tasks

import android.view.View
import com.plugin.ui.fragments.GroupChatFragment
import kotlinx.coroutines.launch

/**
 * Collect the view model's typing flow and hide the typing indicator
 * when it no longer applies.
 */
fun kotlinx.coroutines.CoroutineScope.collectTypingFlow(fragment: GroupChatFragment) {
    launch {
        fragment.viewModel.typingFlow.collect { state ->
            val uid = fragment.sessionState.value?.sessionStore?.userId
            // Hides the indicator also when no session user id is known, because a null uid never
            // equals the recipient.
            if (state.RecipientId != uid) {
                fragment.typingRenderJob.cancel()
                fragment.binding.typingIndicator.visibility = View.GONE
            }
        }
    }
}
