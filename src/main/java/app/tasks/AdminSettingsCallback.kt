/*
 * Result callback for a moderation call. It passes its UI work to runOnUiThread before touching
 * fragment or view-model state.
 */
package app.tasks

import com.plugin.data.AdminUserSearchResult
import com.plugin.ui.fragments.AdminFragment

/**
 * After a moderation call on [user] (mode 0 mute 1 h, 1 mute 24 h, 2 unmute, 3 temp-ban 24 h,
 * 4 perm-ban + IP, 5 their settings applied): on success the fragment marks a ban and reloads the
 * user's detail, which redraws their mute and ban state.
 */
class AdminSettingsCallback(
    private val fragment: AdminFragment,
    private val user: AdminUserSearchResult,
    private val mode: Int,
) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        // A failed call or a detached fragment ends here with no change.
        if (!ok || !fragment.isAdded) return
        // If the activity is already gone, the whole update is skipped.
        fragment.activity?.runOnUiThread {
            if (mode == 3 || mode == 4) {
                fragment.banned = true
                // Only the selected user's copy is replaced, with isBanned 1, so the buttons
                // redrawn next already show the ban before the reload returns.
                if (fragment.viewModel.selectedUser?.id == user.id) {
                    fragment.viewModel.selectedUser = user.copy(isBanned = 1)
                }
            }
            fragment.updateActionButtons()
            fragment.viewModel.loadGroupPage(user.id)
        }
    }
}
