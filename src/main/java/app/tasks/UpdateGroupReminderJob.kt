/*
 * Saves a group's reminder text and interval on the server, then confirms with a short toast if
 * the fragment is still attached.
 */
package app.tasks

import android.widget.Toast
import com.plugin.data.GroupDto
import com.plugin.data.RetrofitClient
import com.plugin.data.UpdateGroupRequest
import com.plugin.ui.fragments.MessagesFragment

internal suspend fun runUpdateGroupReminderJob(group: GroupDto, summary: String, interval: Int, fragment: MessagesFragment) {
            // The toast is shown even when the update failed
            try {
                RetrofitClient.getInstance().updateGroup(
                    group.id,
                    UpdateGroupRequest(reminderText = summary, reminderIntervalMinutes = interval)
                )
            } catch (e: Exception) {
            }
            // Skipping the toast once detached keeps requireContext from throwing.
            if (fragment.isAdded) {
                // An interval of 0 shows "Reminders off"; any other value is passed to
                // formatInterval and lowercased into the message.
                Toast.makeText(
                    fragment.requireContext(),
                    if (interval == 0) "Reminders off"
                    else "Reminder set: ${MessagesFragment.formatInterval(interval).lowercase()}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
