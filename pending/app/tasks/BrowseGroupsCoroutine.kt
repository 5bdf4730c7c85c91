package app.tasks

import kotlinx.coroutines.launch

/** Browse groups matching [query]. */
fun kotlinx.coroutines.CoroutineScope.browseGroups(viewModel: SearchViewModel, query: String) {
    launch {
        viewModel.pendingCount++
        viewModel.mutableHasMore.value = true
        try {
            // The trimmed text is sent, but staleness is checked with the untrimmed query, which
            // must equal viewModel.query exactly.
            val q = query.trim()
            val resp = viewModel.apiService.browseGroups(q)
            if (resp.isSuccessful && query == viewModel.query) {
                viewModel.mutableDetails.value = resp.body() ?: emptyList()
            }
        } catch (ignored: Exception) {
            // network error: leave the list as it is
        } finally {
            // Undo the pending-request increment above.
            viewModel.decrementLoading()
        }
    }
}
