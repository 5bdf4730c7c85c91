package app.tasks

import com.plugin.data.PlugResolveRequest
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatSettingsFragment

/**
 * Accepts or declines a pending group request and reports the outcome on the fragment.
 */
class GroupPlugResolver(
    private val fragment: GroupChatSettingsFragment,
    private val targetId: Int,
    private val action: String
) {
    suspend fun resolve() {
        val resp = try { RetrofitClient.instance.resolveGroupPlug(fragment.groupId, targetId, PlugResolveRequest(action)) }
        catch (e: Exception) { null }
        // A result that arrives after the fragment is inactive is dropped, member reload included.
        if (!fragment.isActiveFragment) return
        if (resp?.isSuccessful == true) {
            fragment.showResult(true, if (action == "accept") "Added to the group" else "Request declined")
        } else if (resp?.code() == 409) {
            fragment.showResult(false, "Group is at the member cap — free up space or raise the global limit")
        } else {
            fragment.showResult(false, "Failed — try again")
        }
        // Members reload after success and failure alike.
        fragment.loadMembers()
    }
}
