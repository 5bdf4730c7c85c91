package app.tasks

import retrofit2.Response

/**
 * Any thrown exception yields null; a non-2xx response is still returned.
 */
private suspend fun SearchViewModel.fetchReceivedPlugs(): Response<List<PlugHistoryDto>>? =
    try {
        apiService.getReceivedPlugs()
    } catch (e: Exception) {
        null
    }
