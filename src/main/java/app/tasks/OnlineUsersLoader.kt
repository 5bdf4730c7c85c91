/*
 * Sends one request. On success the list replaces membersState; an error status or an exception
 * only sets messageState, leaving the list as it was.
 */
package app.tasks

/** Loads who is online for the admin panel's list (membersState, collector mode 3). */
class OnlineUsersLoader(private val viewModel: AdminViewModel) {
    suspend fun load() {
        try {
            val response = viewModel.api.adminGetOnlineUsers()
            if (response.isSuccessful) {
                // A success with no body clears the list.
                viewModel.membersState.value = response.body().orEmpty()
            } else {
                viewModel.messageState.value = "Couldn't load online users (HTTP ${response.code()})"
            }
        } catch (_: Exception) {
            viewModel.messageState.value = "Network error"
        }
    }
}
