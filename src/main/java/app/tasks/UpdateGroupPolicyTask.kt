/*
 * Sends the plug-back policy chosen by index from the given array to the server for this group,
 * then reports the outcome and reloads the members.
 */
package app.tasks

import com.plugin.data.RetrofitClient
import com.plugin.data.UpdateGroupRequest
import com.plugin.ui.fragments.GroupChatSettingsFragment

private class UpdateGroupPolicyTask(
    private val fragment: GroupChatSettingsFragment,
    private val policies: Array<String>,
    private val pick: Int
) {
    suspend fun run() {
        val ok = try {
            // An out-of-range pick throws inside the try and counts as failure, like an
            // unsuccessful response.
            RetrofitClient.instance.updateGroup(fragment.groupId,
                UpdateGroupRequest(plugbackPolicy = policies[pick])).isSuccessful
        } catch (e: Exception) { false }
        // The result and the member reload are only shown when fragment.isAdded is true.
        if (fragment.isAdded) {
            fragment.showResult(ok, "Plug-back policy updated")
            fragment.loadMembers()
        }
    }
}
