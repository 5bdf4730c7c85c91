package app.tasks

import kotlinx.coroutines.flow.first
import com.plugin.ui.fragments.GroupChatFragment

/**
 * Suspends on the group chat view model's selected flow and returns what
 * that wait yields.
 */
internal suspend fun GroupChatFragment.warmUpGroupChat() =
    viewModel.selectedFlowAlias.first { it != null }

// Second names its callers use (first-commit names), session 3 tasksAL
internal suspend fun GroupChatFragment.recipientPublicKey() = warmUpGroupChat()
