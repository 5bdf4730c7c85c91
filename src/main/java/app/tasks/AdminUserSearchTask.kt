/*
 * Runs an admin user search. The view model is marked busy for the duration of the call. Results,
 * an empty match, auth errors and other failures are all reported through its message state.
 */
package app.tasks

internal suspend fun searchUsers(
    viewModel: AdminViewModel,
    query: String,
) {
    viewModel.busyState.value = true
    try {
        // The query is trimmed before it is sent, and trimmed again for the no-match message.
        val resp = viewModel.api.adminSearchUser(query.trim())
        when {
            resp.isSuccessful -> {
                val list = resp.body().orEmpty()
                viewModel.searchResultsState.value = list
                if (list.isEmpty()) {
                    viewModel.messageState.value = "No users match \"${query.trim()}\""
                }
            }
            // 403 and 401 get their own messages; every other failing code shows its number.
            resp.code() == 403 -> viewModel.messageState.value = "⚠ Forbidden — this account isn't an admin"
            resp.code() == 401 -> viewModel.messageState.value = "⚠ Session expired — sign in again"
            else -> viewModel.messageState.value = "Search failed (HTTP ${resp.code()})"
        }
    } catch (_: Exception) {
        viewModel.messageState.value = "Network error"
    } finally {
        // Cleared in finally so busy drops after success, an HTTP error or an exception alike.
        viewModel.busyState.value = false
    }
}
