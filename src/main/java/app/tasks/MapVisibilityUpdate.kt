/*
 * Sends the user's show_on_map preference, then stores the returned body in selectionState and
 * sets a confirmation message.
 */
package app.tasks

internal class MapVisibilityUpdate(
    private val viewModel: AdminViewModel,
    private val visible: Boolean,
) {
    suspend fun run() {
        try {
            val resp = viewModel.api.updateMapPrefs(mapOf("show_on_map" to visible))
            // A non-success response changes neither state; only a thrown exception reports an
            // error.
            if (resp.isSuccessful) {
                viewModel.selectionState.value = resp.body()
                viewModel.messageState.value  = if (visible) "✓ You're now shown on the map" else "✓ You're now hidden from the map"
            }
        } catch (_: Exception) {
            viewModel.messageState.value = "Network error"
        }
    }
}
