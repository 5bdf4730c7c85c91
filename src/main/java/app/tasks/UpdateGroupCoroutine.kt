/*
 * Sends a group update for the settings fragment, then either reports success and reloads members
 * or shows an owner-only error.
 */
package app.tasks

import com.plugin.data.RetrofitClient
import com.plugin.data.UpdateGroupRequest
import com.plugin.ui.fragments.GroupChatSettingsFragment

internal suspend fun updateGroupCoroutine(
    fragment: GroupChatSettingsFragment,
    request: UpdateGroupRequest,
    successMessage: String,
) { // Updates the group via the shared RetrofitClient.
            val ok = try {
                RetrofitClient.instance.updateGroup(fragment.groupId, request).isSuccessful
            } catch (e: Exception) { false }
            // Checked after the request, so no message or reload happens once the fragment can no
            // longer edit.
            if (!fragment.canEdit()) return
            if (ok) {
                fragment.showMessage(successMessage)
                fragment.loadMembers()
            } else {
                fragment.showMessage("Couldn't update — only the group owner may change that")
            }
}
