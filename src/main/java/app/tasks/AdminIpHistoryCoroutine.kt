package app.tasks

import com.plugin.data.AdminIpHistory
import kotlinx.coroutines.launch

/**
 * Fetch the admin IP history for [userId]. [callback] receives `null`
 * on network error or a non-2xx response.
 */
fun kotlinx.coroutines.CoroutineScope.fetchIpHistory(
    viewModel: AdminViewModel,
    userId: Int,
    callback: (AdminIpHistory?) -> Unit
) {
    launch {
        viewModel.busyState.value = true
        try {
            val response = viewModel.api.adminIpHistory(userId)
            if (!response.isSuccessful) {
                viewModel.messageState.value = "History failed (HTTP ${response.code()})"
            }
            // The callback runs exactly once per launch: the body on success, null on a non-2xx
            // response or an exception.
            callback(if (response.isSuccessful) response.body() else null)
        } catch (e: Exception) {
            viewModel.messageState.value = "Network error"
            callback(null)
        }
        // Cleared only after the callback returns, so busyState stays true while the callback
        // runs.
        viewModel.busyState.value = false
    }
}
