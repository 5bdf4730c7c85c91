package app.tasks

import kotlinx.coroutines.launch
import org.json.JSONObject

fun kotlinx.coroutines.CoroutineScope.plugIn(viewModel: StatusViewModel, pluginId: Int, onPluggedIn: () -> Unit) {
    launch {
        try {
            val resp = viewModel.apiService.plugIn(pluginId)
            if (resp.isSuccessful) {
                // Mark the cached profile as plugged in.
                viewModel.mutableUser.value = viewModel.mutableUser.value?.copy(pluggedIn = 1)
                // Called only on success, after the cached user is already marked.
                onPluggedIn()
            } else {
                viewModel.mutableMessage.value = try {
                    // An empty or non-JSON error body throws here and falls back to the generic
                    // text, as does a missing "error" field.
                    JSONObject(resp.errorBody()?.string() ?: "").optString("error", "Could not plug in")
                } catch (ignored: Exception) {
                    "Could not plug in"
                }
            }
        } catch (e: Exception) {
            viewModel.mutableMessage.value = "Network error"
        }
    }
}
