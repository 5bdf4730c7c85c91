package app.tasks

import com.plugin.data.AdminUserSettingsRequest

class AdminSettingsApplyTask(
    private val viewModel: AdminViewModel,
    private val userId: Int,
    private val request: AdminUserSettingsRequest,
    private val callback: (Boolean) -> Unit
) {
    suspend fun run() {
        // The busy flag stays set for the whole request and is cleared after either outcome.
        viewModel.busyState.value = true

        try {
            val response = viewModel.api.adminSetUserSettings(userId, request)
            viewModel.messageState.value = if (response.isSuccessful) {
                "\u2713 Their settings applied"
            } else {
                "Apply failed (HTTP ${response.code()})"
            }
            callback(response.isSuccessful)
        } catch (_: Exception) {
            // A thrown exception reports false, the same as a non-2xx response.
            viewModel.messageState.value = "Network error"
            callback(false)
        }
        viewModel.busyState.value = false
    }
}
