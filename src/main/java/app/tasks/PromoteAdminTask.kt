/*
 * Asks the server to make a user an admin, sets a status message and passes the outcome to
 * onResult. Busy stays set for the whole call.
 */
package app.tasks

import com.plugin.data.AdminPromoteRequest

internal suspend fun promoteAdmin(
    viewModel: AdminViewModel,
    targetId: Int,
    onResult: (Boolean) -> Unit,
) {
    viewModel.busyState.value = true
    try {
        val resp = viewModel.api.adminPromote(AdminPromoteRequest(targetId))
        if (resp.isSuccessful) {
            viewModel.messageState.value = "✓ Promoted to admin"
        } else {
            viewModel.messageState.value = "Promote failed (HTTP ${resp.code()})"
        }
        // Runs on every response, so an HTTP error also reports false.
        onResult(resp.isSuccessful)
    } catch (_: Exception) {
        viewModel.messageState.value = "Network error"
        onResult(false)
    } finally {
        viewModel.busyState.value = false
    }
}
