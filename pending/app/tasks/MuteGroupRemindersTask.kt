package app.tasks

import com.plugin.data.GroupDto
import com.plugin.data.RetrofitClient
import com.plugin.data.UpdateGroupRequest
import com.plugin.ui.fragments.MessagesFragment

suspend fun MuteGroupRemindersTask(
        group: GroupDto,
        messagesFragment: MessagesFragment,
    ) {
        try {
            // Passes null for the first four fields and 0 for the last; failures are swallowed.
            RetrofitClient.getInstance()
                .updateGroup(group.id, UpdateGroupRequest(null, null, null, null, 0))
        } catch (_: Exception) {
            // Ignored; the toast below is shown either way.
        }
        // requireContext throws once the fragment is detached, hence the isAdded guard.
        if (messagesFragment.isAdded) {
            android.widget.Toast
                .makeText(messagesFragment.requireContext(), "Reminders off", android.widget.Toast.LENGTH_SHORT)
                .show()
        }
    }
