/*
 * Suspend extensions for the admin inspect screen. Each fetches over api, turns a thrown call or a
 * null body into an empty list, and renders only if the fragment is still added.
 */
package app.tasks

import com.plugin.ui.fragments.AdminInspectFragment

/** Loads the user's direct chats and groups for the overview; a failed list shows empty. */
suspend fun AdminInspectFragment.runAdminInspectOverviewJob() {
    // A null body and a thrown call both end up as an empty list, so the screen cannot tell a
    // failure from no data.
    val conversations = try {
        api.adminInspectConversations(getUserId()).body()
    } catch (e: Exception) {
        null
    } ?: emptyList()
    // Fetched after the conversations. A failure in one list does not stop the other.
    val groups = try {
        api.adminInspectGroups(getUserId()).body()
    } catch (e: Exception) {
        null
    } ?: emptyList()
    // Checked after the suspending calls, because the fragment may have been removed while they
    // ran.
    if (!isAdded) return
    showOverview(conversations, groups)
}

/** Loads the direct chat between the user and [otherId] into the inspect panel. */
suspend fun AdminInspectFragment.runAdminInspectDmJob(otherId: Int, otherName: String) {
    val messages = try {
        api.adminInspectDm(getUserId(), otherId).body()
    } catch (e: Exception) {
        null
    } ?: emptyList()
    if (!isAdded) return
    showThreads(otherName, messages)
}
