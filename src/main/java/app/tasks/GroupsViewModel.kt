/*
 * Holds the user's plugs for the create-group screen and creates groups on the server. The plug
 * list loads once, when the view model is built. createGroup turns each outcome into a LoadResult.
 * Success gives a GroupResult. A refused request gives an ErrorResult, using the server's "error"
 * text when there is one. A thrown exception gives a network-error message.
 */
package app.tasks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.plugin.data.CreateGroupRequest
import com.plugin.data.UserDto
import com.plugin.data.RetrofitClient
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class GroupsViewModel : ViewModel() {
    public val api = RetrofitClient.getInstance()
    public val plugsFlow = MutableStateFlow<List<UserDto>>(emptyList())
    private val loading = MutableStateFlow(false)
    /** My plugs, the members the create-group screen offers. */
    val stateFlow: StateFlow<List<UserDto>> get() = plugsFlow


    /**
     * viewModelScope cancels this load when the view model is cleared.
     */
    init {
        viewModelScope.launch { loadPlugs() }
    }

    suspend fun createGroup(name: String, memberIds: List<Int>): LoadResult {
        val response = try {
            api.createGroup(CreateGroupRequest(name, memberIds))
        } catch (e: Exception) {
            return ErrorResult("Network error — check your connection and try again")
        }
        return try {
            val group = response.body()
            // A success with an empty body counts as a failure and falls through to the error
            // messages.
            if (response.isSuccessful && group != null) {
                GroupResult(group)
            } else {
                // For 409, the generic fallback is replaced by a name-taken message.
                if (response.code() == HttpURLConnection.HTTP_CONFLICT) {
                    ErrorResult(
                        parseErrorMessage(response.errorBody()?.string()) ?: "That group name is already taken"
                    )
                } else {
                    ErrorResult(
                        parseErrorMessage(response.errorBody()?.string())
                            ?: "Couldn't create the group (HTTP ${response.code()})"
                    )
                }
            }
        } catch (e: Exception) {
            ErrorResult("Network error — check your connection and try again")
        }
    }

    companion object {
        /**
         * For example, {"error":"Name taken"} gives "Name taken", while an empty or missing
         * "error", or a body that isn't JSON, gives null.
         */
        private fun parseErrorMessage(body: String?): String? {
            if (body == null) return null
            return try {
                JSONObject(body).optString("error").takeIf { !it.isNullOrBlank() }
            } catch (_: Exception) {
                null
            }
        }
    }
}
