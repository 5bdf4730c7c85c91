/*
 * Sends a deleteGroup request for the fragment's group; success pops the back stack, while an
 * unsuccessful response or thrown exception shows a connection message.
 */
package app.tasks

import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatSettingsFragment

suspend fun leaveGroup(fragment: GroupChatSettingsFragment) {
        val ok = try {
            RetrofitClient.getInstance().deleteGroup(fragment.groupId).isSuccessful
        } catch (e: Exception) {
            false
        }
        if (ok) {
            GroupChatSettingsFragment.popBackStackIfRoot(fragment)
        } else {
            fragment.showMessage("Couldn't leave the group — check your connection")
        }
    }
