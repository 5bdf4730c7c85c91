package app.tasks

import com.bumptech.glide.d_2
import com.plugin.ui.fragments.GroupChatFragment

/**
 * Suspends on the group chat view model's selected flow and returns what
 * that wait yields.
 */
internal suspend fun GroupChatFragment.warmUpGroupChat() =
    d_2.r(viewModel.selectedFlowAlias) { it != null }
