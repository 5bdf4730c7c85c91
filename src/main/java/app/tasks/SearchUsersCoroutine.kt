/*
 * Runs a user search and publishes the result only if targetQuery still matches the view model's
 * current query, so answers to superseded queries are dropped. A pending counter is raised before
 * the request and lowered in finally. SearchUsersCoroutine wraps the call for a given scope.
 */
package app.tasks

import com.plugin.data.UserDto
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun kotlinx.coroutines.CoroutineScope.searchUsers(viewModel: SearchViewModel, query: String, targetQuery: String) {
    launch {
        viewModel.pendingCount++
        viewModel.mutableHasMore.value = true
        try {
            val resp = viewModel.apiService.searchUsers(query)
            // Example: typing "ab" then "abc" makes the "ab" response arrive with targetQuery "ab"
            // while viewModel.query is "abc", so it is discarded. A null body becomes an empty
            // list.
            if (resp.isSuccessful && targetQuery == viewModel.query) {
                viewModel.mutableLoading.value = resp.body() ?: emptyList<UserDto>()
            }
        } catch (ignored: Exception) {
            // network error: leave the list as it is
        } finally {
            // Undo the pending-request increment above.
            viewModel.decrementLoading()
        }
    }
}

/** SearchViewModel.search's block: the search above, on the view model's scope. */
class SearchUsersCoroutine(
    private val viewModel: SearchViewModel,
    private val query: String,
    private val targetQuery: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.searchUsers(viewModel, query, targetQuery)
    }
}
