/*
 * Wraps SearchViewModel's penalty call: null means the call threw, and isSuccessful separates a
 * refused answer.
 */
package app.tasks

import com.plugin.data.PenaltyDto
import retrofit2.Response

/**
 * The plug penalty (GET api/plugs/penalty) for SearchViewModel's lists. Any thrown exception
 * yields null; a non-2xx response is still returned.
 */
internal suspend fun SearchViewModel.fetchPenalty(): Response<PenaltyDto>? =
    try {
        apiService.getPenalty()
    } catch (e: Exception) {
        null
    }
