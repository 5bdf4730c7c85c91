package app.tasks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.plugin.data.CreateGroupRequest
import com.plugin.data.GroupDto
import com.plugin.data.RetrofitClient
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class GroupsViewModel : ViewModel() {
    public val api = RetrofitClient.getInstance()
    public val state = MutableStateFlow<List<GroupDto>>(emptyList())
    private val loading = MutableStateFlow(false)


    init {
        // Loading starts once, when the view model is created, and is cancelled with it.
        viewModelScope.launch { LoadPlugsCoroutine(this@GroupsViewModel) }
    }

    suspend fun createGroup(name: String, memberIds: List<String>): CreateGroupResult {
        val response = try {
            api.createGroup(CreateGroupRequest(name, memberIds))
        } catch (e: Exception) {
            // The request itself threw, so there is no HTTP status to report.
            return CreateGroupResult.ErrorResult("Network error — check your connection and try again")
        }
        return try {
            val group = response.body()
            if (response.isSuccessful && group != null) {
                CreateGroupResult.GroupResult(group)
            } else {
                // 409 means the name is taken; a server-supplied "error" text still takes
                // priority.
                if (response.code() == HttpURLConnection.HTTP_CONFLICT) {
                    CreateGroupResult.ErrorResult(
                        parseErrorMessage(response.errorBody()?.string()) ?: "That group name is already taken"
                    )
                } else {
                    CreateGroupResult.ErrorResult(
                        parseErrorMessage(response.errorBody()?.string())
                            ?: "Couldn't create the group (HTTP ${response.code()})"
                    )
                }
            }
        } catch (e: Exception) {
            // Reading the error body can throw as well.
            CreateGroupResult.ErrorResult("Network error — check your connection and try again")
        }
    }

    companion object {
        private fun parseErrorMessage(body: String?): String? {
            if (body == null) return null
            return try {
                // optString gives "" for a missing key; blank maps to null so callers use their
                // fallback text.
                JSONObject(body).optString("error").takeIf { !it.isNullOrBlank() }
            } catch (_: Exception) {
                null
            }
        }
    }
}
