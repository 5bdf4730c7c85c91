package app.tasks

import com.plugin.data.UserDto
import retrofit2.Response

class MyPlugsFetcher(private val viewModel: SearchViewModel) {
    /**
     * Any exception from the call becomes null, so callers must treat null as a failed request.
     */
    suspend fun fetch(): Response<List<UserDto>>? {
        return try {
            viewModel.apiService.getMyPlugs()
        } catch (e: Exception) { null }
    }
}
