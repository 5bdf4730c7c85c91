/*
 * Sends an admin score change for one user through the view model's API, keeping busyState true
 * during the request and reporting the result in messageState.
 */
package app.tasks

import com.plugin.data.AdminSetScoreRequest

internal class AdminSetScore(
    private val viewModel: AdminViewModel,
    private val userId: Int,
    private val score: Double,
) {
    suspend fun run() {
        viewModel.busyState.value = true
        try {
            val resp = viewModel.api.adminSetScore(AdminSetScoreRequest(userId, score))
            // The score prints with one decimal, so 8 shows as 8.0.
            viewModel.messageState.value = if (resp.isSuccessful) "✓ Score set to ${"%.1f".format(score)}" else "Failed to set score"
        } catch (_: Exception) { viewModel.messageState.value = "Network error" }
        viewModel.busyState.value = false
    }
}
