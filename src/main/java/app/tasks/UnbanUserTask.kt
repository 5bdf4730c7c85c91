package app.tasks

/** Lifts a user's ban and reports whether it was lifted through [onResult]. */
class UnbanUserTask(
    private val viewModel: AdminViewModel,
    private val userId: Int,
    private val onResult: (Boolean) -> Unit,
) {
    suspend fun run() {
        viewModel.busyState.value = true
        var ok = false
        try {
            val response = viewModel.api.adminUnbanUser(userId)
            ok = response.isSuccessful
            viewModel.messageState.value = if (ok) "✓ Unbanned" else "Unban failed (HTTP ${response.code()})"
        } catch (_: Exception) {
            viewModel.messageState.value = "Network error"
        }
        viewModel.busyState.value = false
        onResult(ok)
    }
}
