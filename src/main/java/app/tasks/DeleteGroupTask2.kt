/*
 * Asks the server to delete the fragment's group, then pops the back stack on success or shows a
 * connection message otherwise; a thrown exception counts as failure.
 */
package app.tasks

import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatSettingsFragment

suspend fun deleteGroupTask2(fragment: GroupChatSettingsFragment) {
    val ok = try {
        RetrofitClient.getInstance().deleteGroup(fragment.groupId).isSuccessful
    } catch (e: Exception) {
        false
    }
    if (ok) {
        GroupChatSettingsFragment.popBackStackIfRoot(fragment)
    } else {
        fragment.showMessage("Couldn't delete the group — check your connection")
    }
}
