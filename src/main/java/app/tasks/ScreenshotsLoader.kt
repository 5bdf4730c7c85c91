package app.tasks

/** Loads the screenshot policy when the admin panel opens (screenshots, collector mode 0). */
class ScreenshotsLoader(private val viewModel: AdminViewModel) {
    suspend fun run() {
        try {
            val response = viewModel.api.adminGetScreenshots()
            if (response.isSuccessful) {
                viewModel.screenshots.value = response.body()
            }
        } catch (_: Exception) {
        }
    }
}
