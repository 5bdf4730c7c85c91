/*
 * Calls plugIn or unplug for userId as plug selects and reports the result, naming the username on
 * success.
 */
package app.tasks

import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatFragment

suspend fun plugToggle(plug: Boolean, userId: Int, fragment: GroupChatFragment, username: String) {
    val ok = try {
        val api = RetrofitClient.getInstance()
        val resp = if (plug) api.plugIn(userId) else api.unplug(userId)
        resp.isSuccessful
    } catch (e: Exception) { false }
    // Skips messaging a fragment detached while the request ran.
    if (!fragment.isAdded) return
    fragment.showMessage(
        when {
            !ok -> "Couldn't reach the server"
            else -> (if (plug) "Plugged in to @" else "Unplugged @") + username
        },
        false
    )
}
