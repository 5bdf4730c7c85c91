package app.tasks

import kotlinx.coroutines.launch

fun kotlinx.coroutines.CoroutineScope.searchUsers(viewModel: SearchViewModel, query: String, targetQuery: String) {
    launch {
        // Incremented before the request and decremented in finally, so the count stays balanced
        // even when the call throws.
        viewModel.pendingCount++
        viewModel.mutableHasMore.value = true
        try {
            val resp = viewModel.apiService.searchUsers(query)
            // Only the response for the current query is shown, so results for a replaced search
            // are dropped.
            if (resp.isSuccessful && targetQuery == viewModel.query) {
                viewModel.mutableUsers.value = resp.body() ?: emptyList()
            }
        } catch (ignored: Exception) {
            // network error: leave the list as it is
        } finally {
            // Undo the pending-request increment above.
            viewModel.decrementLoading()
        }
    }
}
