/*
 * Changes one member's role in a group, reloads the selected group after a successful change and
 * reports success through the callback.
 */
package app.tasks

import com.plugin.data.RetrofitClient
import com.plugin.data.UpdateMemberRequest

class GroupMemberRoleUpdate(
    private val groupId: Int,
    private val userId: Int,
    private val role: String?,
    private val groupPresenter: GroupChatViewModel,
    private val onResult: (Boolean) -> Unit,
) {
    suspend fun update() {
        val success = try {
            val response = RetrofitClient.getInstance().updateGroupMember(groupId, userId, UpdateMemberRequest(role = role))
            if (response.isSuccessful) {
                val freshGroup = RetrofitClient.getInstance().getGroup(groupId)
                // A failed reload keeps the old group value, and success is still judged only by
                // the role update.
                if (freshGroup.isSuccessful) groupPresenter.selected.value = freshGroup.body()
            }
            response.isSuccessful
        } catch (e: Exception) { false }
        onResult(success)
    }
}
