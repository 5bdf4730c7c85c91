/*
 * Removes a member from a group, then reloads the group so the selected flow shows the change.
 * Nothing happens after a removal that fails or throws.
 */
package app.tasks

import com.plugin.data.RetrofitClient

class RemoveMemberTask2(
    private val groupId: Int,
    private val userId: Int,
    private val repository: GroupChatViewModel,
    private val onSuccess: () -> Unit,
) {


    suspend fun run() {
        val removal = try {
            RetrofitClient.getInstance().removeGroupMember(groupId, userId)
        } catch (e: Exception) {
            return
        }
        if (!removal.isSuccessful) return

        val response = try {
            RetrofitClient.getInstance().getGroup(groupId)
        } catch (e: Exception) {
            return
        }

        try {
            if (response.isSuccessful) {
                val updated = response.body()
                repository.selectedFlow.value = updated
            }
            // onSuccess runs even if the reload returns an error. It does not run if the reload
            // throws.
            val callback = onSuccess
            callback()
        } catch (e: Exception) {
            // Failures are ignored.
        }
    }
}
