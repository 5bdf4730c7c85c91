/*
 * Asks the API to remove a user from all groups, then writes either a count summary or an HTTP or
 * network error into the view model's message state.
 */
package app.tasks

/** Removes a user from every group they're in (admin). */
internal suspend fun adminLeaveGroupsJob(viewModel: AdminViewModel, userId: Int) {
    viewModel.busyState.value = true
    try {
        val response = viewModel.api.adminLeaveAllGroups(userId)
        val body = response.body()
        viewModel.messageState.value = if (response.isSuccessful && body != null) {
            "✓ Removed from ${body.removedFrom} group(s) · ${body.groupsDeleted} emptied"
        } else {
            "Failed to remove from groups (HTTP ${response.code()})"
        }
    } catch (e: Exception) {
        viewModel.messageState.value = "Network error"
    }
    // Runs after success and after any caught Exception, so the busy flag is reset either way.
    viewModel.busyState.value = false
}
