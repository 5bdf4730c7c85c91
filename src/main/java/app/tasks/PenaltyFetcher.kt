package app.tasks

import retrofit2.Response

class PenaltyFetcher(private val viewModel: SearchViewModel) {
    /**
     * Any exception from the call becomes null, so callers must treat null as a failed request.
     */
    suspend fun fetch(): Response<*>? {
        return try {
            viewModel.apiService.getPenalty()
        } catch (e: Exception) { null }
    }
}
