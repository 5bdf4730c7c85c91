/*
 * One fetch of the admin settings into settingsState. An unsuccessful reply or a thrown call
 * leaves the earlier value, and a successful reply with no body sets null.
 */
package app.tasks

/** Loads the global settings when the admin panel opens (settingsState, collector mode 5). */
class AdminSettingsTask(private val viewModel: AdminViewModel) {
    suspend fun run() {
        try {
            val response = viewModel.api.adminGetSettings()
            if (response.isSuccessful) {
                viewModel.settingsState.value = response.body()
            }
        } catch (_: Exception) {
        }
    }
}
