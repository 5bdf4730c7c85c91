package app.tasks

import com.plugin.data.GroupBrowseDto
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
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
                viewModel.mutableDetails.value = resp.body() ?: emptyList<GroupBrowseDto>()
            }
        } catch (ignored: Exception) {
            // network error: leave the list as it is
        } finally {
            // Undo the pending-request increment above.
            viewModel.decrementLoading()
        }
    }
}

/** SearchViewModel.searchRemote's block: the browse above, on the view model's scope. */
class BrowseGroupsCoroutine(
    private val viewModel: SearchViewModel,
    private val query: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.browseGroups(viewModel, query)
    }
}
