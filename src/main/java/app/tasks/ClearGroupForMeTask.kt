/*
 * Asks the server to clear this group chat for the current user, then shows a success or failure
 * message.
 */
package app.tasks

import com.plugin.R
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatSettingsFragment

class ClearGroupForMeTask(private val fragment: GroupChatSettingsFragment) {
    suspend fun run() {
        // A thrown exception and an unsuccessful response both count as failure.
        val ok = try {
            RetrofitClient.instance.clearGroupForMe(fragment.groupId).isSuccessful
        } catch (e: Exception) { false }
        fragment.showMessage(fragment.getString(
            if (ok) R.string.chat_settings_clear_local_success else R.string.chat_settings_clear_local_failed
        ))
    }
}
