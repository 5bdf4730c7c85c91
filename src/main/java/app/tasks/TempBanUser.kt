/*
 * Issues a temporary ban for a number of hours. The view model is marked busy during the call, a
 * result message is posted and success is passed to the callback.
 */
package app.tasks

import com.plugin.data.AdminTempBanRequest

class TempBanUser(
    private val viewModel: AdminViewModel,
    private val userId: Int,
    private val hours: Int,
    private val onResult: (Boolean) -> Unit,
) {
    suspend fun ban() {
        viewModel.isBusy.value = true
        try {
            val response = viewModel.api.adminTempBan(AdminTempBanRequest(userId, hours))
            viewModel.message.value = if (response.isSuccessful) {
                "✓ Banned for ${hours}h — lifts itself after that"
            } else {
                "Ban failed (HTTP ${response.code()})"
            }
            onResult(response.isSuccessful)
        } catch (e: Exception) {
            viewModel.message.value = "Network error"
            onResult(false)
        }
        // Reached after both the response path and the caught-exception path, so busy is reset
        // either way.
        viewModel.isBusy.value = false
    }
}
