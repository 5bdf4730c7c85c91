/*
 * Redraws the whole group chat list on every version-flow emission.
 */
package app.tasks

import com.plugin.ui.fragments.GroupChatFragment

internal suspend fun GroupChatFragment.observeGroupChat() {
    viewModel.versionFlowAlias.collect { _ ->
        adapter.notifyDataSetChanged()
    }
}
