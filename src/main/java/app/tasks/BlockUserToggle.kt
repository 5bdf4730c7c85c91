/*
 * Sends a block or unblock request for one user, then shows the outcome as a status line on the
 * group chat screen if that fragment is still attached.
 */
package app.tasks

import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatFragment

class BlockUserToggle(
    private val block: Boolean,
    private val userId: Int,
    private val chatFragment: GroupChatFragment,
    private val userName: String,
) {
    suspend fun toggle() {
        // A thrown exception and a non-success HTTP response both become false, so both show the
        // same server message.
        val ok = try {
            val response = if (block) RetrofitClient.getInstance().blockUser(userId)
                           else RetrofitClient.getInstance().unblockUser(userId)
            response.isSuccessful
        } catch (e: Exception) { false }
        // The request can finish after the fragment is detached; the status is then not shown.
        if (!chatFragment.isAdded()) return
        chatFragment.showStatus(
            if (!ok) "Couldn't reach the server"
            else if (block) "Ignoring @$userName" else "Stopped ignoring @$userName",
            false,
        )
    }
}
