/*
 * Sends the selected auto-delete timer for a group to the server, then, if the fragment is still
 * attached, shows the outcome and reloads members.
 */
package app.tasks

import com.plugin.data.RetrofitClient
import com.plugin.data.UpdateGroupRequest
import com.plugin.ui.fragments.GroupChatSettingsFragment

suspend fun updateGroupTimerCoroutine(fragment: GroupChatSettingsFragment, timerSeconds: IntArray, selected: Int, optionLabels: Array<String>) {
    var success = false
    try {
        val resp = RetrofitClient.getInstance().updateGroup(fragment.groupId, UpdateGroupRequest(timerSeconds[selected]))
        success = resp.isSuccessful
    } catch (ignored: Exception) {
        success = false
    }
    if (fragment.isAdded) {
        // The label is cut at " (", so "1 day (24h)" shows as "1 day"; a label without " (" is
        // kept whole.
        fragment.showResult(success, "Photos now auto-delete after " + optionLabels[selected].substringBefore(" ("))
        fragment.loadMembers()
    }
}
