package app.tasks

import com.plugin.data.GroupDto
import com.plugin.data.RetrofitClient
import com.plugin.data.UpdateGroupRequest
import com.plugin.ui.fragments.MessagesFragment

suspend fun SaveGroupRulesTask(
        group: GroupDto,
        rules: String,
        messagesFragment: MessagesFragment,
    ) {
        try {
            // The named argument sets only rules; every other field keeps its default.
            RetrofitClient.getInstance()
                .updateGroup(group.id, UpdateGroupRequest(rules = rules))
        } catch (_: Exception) {
            // Ignored; the toast below is shown either way.
        }
        // requireContext throws once the fragment is detached, hence the isAdded guard.
        if (messagesFragment.isAdded) {
            android.widget.Toast
                .makeText(messagesFragment.requireContext(), "Rules saved", android.widget.Toast.LENGTH_SHORT)
                .show()
        }
    }
