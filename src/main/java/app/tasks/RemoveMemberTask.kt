/*
 * Removes one member from the fragment's group through the API, counting an unsuccessful response
 * or any exception as failure; only while the fragment is still added does it report the result
 * and reload members.
 */
package app.tasks

import com.plugin.data.GroupMemberDto
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatSettingsFragment

class RemoveMemberTask(
    private val fragment: GroupChatSettingsFragment,
    private val member: GroupMemberDto
) {
    suspend fun run() {
        val success = try {
            val response = RetrofitClient.getInstance().removeGroupMember(fragment.getGroupId(), member.id)
            response.isSuccessful
        } catch (e: Exception) {
            false
        }

        if (fragment.isAdded) {
            GroupChatSettingsFragment.showResult(fragment, success, "@" + member.username + " removed")
            fragment.loadMembers()
        }
    }
}
