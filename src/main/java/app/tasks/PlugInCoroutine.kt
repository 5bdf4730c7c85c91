/*
 * Sends a plug-in request for a profile. On success the cached user is marked with iPluggedThem =
 * 1 and onPluggedIn runs. Otherwise an error text goes into the view model's message state.
 * PlugInCoroutine wraps the call, passing its userId as pluginId.
 */
package app.tasks

import com.plugin.data.UserDto
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

fun kotlinx.coroutines.CoroutineScope.plugIn(viewModel: StatusViewModel, pluginId: Int, onPluggedIn: () -> Unit) {
    launch {
        try {
            val resp = viewModel.apiService.plugIn(pluginId)
            if (resp.isSuccessful) {
                // Mark the cached profile as plugged in.
                viewModel.mutableUser.value = (viewModel.mutableUser.value as UserDto?)?.copy(iPluggedThem = 1)
                // The callback runs only after the cached profile has been updated.
                onPluggedIn()
            } else {
                viewModel.mutableMessage.value = try {
                    // The server's "error" field is shown when present; a body that is not a JSON
                    // object throws into the catch below and gives the same default text.
                    JSONObject(resp.errorBody()?.string() ?: "").optString("error", "Could not plug in")
                } catch (ignored: Exception) {
                    "Could not plug in"
                }
            }
        } catch (e: Exception) {
            // Exceptions from the request itself land here, and onPluggedIn is not called.
            viewModel.mutableMessage.value = "Network error"
        }
    }
}

/** ProfileAction's plug in from a user's profile, on the view model's scope. */
class PlugInCoroutine(
    private val viewModel: StatusViewModel,
    private val userId: Int,
    private val onPluggedIn: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.plugIn(viewModel, userId, onPluggedIn)
    }
}
