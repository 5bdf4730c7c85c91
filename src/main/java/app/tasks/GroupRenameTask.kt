package app.tasks

import com.plugin.R
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatSettingsFragment

class GroupRenameTask(
    private val settingsFragment: GroupChatSettingsFragment,
    private val newName: String
) {
    suspend fun run() {
        // -1 marks a thrown exception, which falls through to the generic failure toast.
        val code = try {
            RetrofitClient.getInstance()
                .renameGroup(settingsFragment.getGroupId(), mapOf("name" to newName))
                .code()
        } catch (e: Exception) { -1 }

        when {
            // Only a 2xx response updates the displayed name.
            code in 200..299 -> settingsFragment.binding?.groupNameText?.text = newName
            code == 409      -> GroupChatSettingsFragment.showToast(settingsFragment, R.string.group_settings_rename_conflict)
            code == 403      -> GroupChatSettingsFragment.showToast(settingsFragment, R.string.group_settings_rename_forbidden)
            code == 400      -> GroupChatSettingsFragment.showToast(settingsFragment, R.string.group_settings_rename_invalid)
            else             -> GroupChatSettingsFragment.showToast(settingsFragment, R.string.group_settings_rename_failed)
        }

        // Members reload after every outcome, including failures.
        settingsFragment.loadMembers()
    }
}
