/*
 * Sends a group update that changes only the encryption field, as 1 or 0. If the fragment is still
 * attached, it then reports the outcome and reloads members. Any exception counts as a failure,
 * the same as an unsuccessful status.
 */
package app.tasks

import com.plugin.data.RetrofitClient
import com.plugin.data.UpdateGroupRequest
import com.plugin.ui.fragments.GroupChatSettingsFragment

class UpdateGroupEncryptionJob(
    private val fragment: GroupChatSettingsFragment,
    private val enabled: Boolean
) {
    suspend fun run() {
        val ok = try {
            // Every other field is null; the ninth argument carries the encryption flag.
            val resp = RetrofitClient.getInstance()
                .updateGroup(
                    fragment.getGroupId(),
                    UpdateGroupRequest(
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null, if (enabled) 1 else 0
                    )
                )
            resp.isSuccessful
        } catch (e: Exception) {
            false
        }
        if (fragment.isAdded) {
            GroupChatSettingsFragment.showResult(
                fragment,
                ok,
                if (enabled) "Group encryption on 🔐" else "Group encryption off"
            )
            fragment.loadMembers()
        }
    }
}
