package app.tasks

import com.plugin.data.UserDto
import retrofit2.Response

/**
 * Any thrown exception yields null; a non-2xx response is still returned.
 */
internal suspend fun SearchViewModel.fetchReceivedPlugs(): Response<List<UserDto>>? =
    try {
        apiService.getReceivedPlugs()
    } catch (e: Exception) {
        null
    }

// Second names its callers use (first-commit names), app/tasks M-Z
internal suspend fun SearchViewModel.fetchIncoming(): Response<List<UserDto>>? = fetchReceivedPlugs()
