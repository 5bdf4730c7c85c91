/*
 * Fetches a group's message threads as the current user, then displays them under the group name.
 */
package app.tasks

import com.plugin.ui.fragments.AdminInspectFragment

internal suspend fun AdminInspectFragment.runAdminInspectMessagesJob(groupId: Int, groupName: String) {
    // Any failure while loading shows an empty list
    val threads = try {
        api.adminInspectGroupMessages(getUserId(), groupId).body()
    } catch (e: Exception) {
        null
    } ?: emptyList()
    // The fragment can detach during the network call, so the UI is touched only if still added.
    if (!isAdded) return
    showThreads(groupName, threads)
}
