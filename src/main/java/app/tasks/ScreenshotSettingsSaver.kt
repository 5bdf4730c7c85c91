/*
 * Sends a screenshot policy to the admin API and, on success, stores the returned settings and a
 * confirmation message in the view model.
 */
package app.tasks

import com.plugin.data.ScreenshotPolicy

class ScreenshotSettingsSaver(
    private val viewModel: AdminViewModel,
    private val policy: ScreenshotPolicy,
) {
    suspend fun save() {
        try {
            val response = viewModel.api.adminSetScreenshots(policy)
            // A non-success response leaves both values unchanged and posts no message.
            if (response.isSuccessful) {
                viewModel.screenshots.value = response.body()
                viewModel.message.value = "✓ Screenshot settings saved"
            }
        } catch (e: Exception) {
            // Network error is silently dropped
        }
    }
}
