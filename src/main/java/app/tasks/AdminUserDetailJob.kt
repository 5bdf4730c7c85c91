/*
 * Fetches one user's details for the admin view, putting a successful body into cooldown state and
 * any failure text into message state.
 */
package app.tasks

/** Loads a user's details for the admin view. */
internal suspend fun adminUserDetailJob(viewModel: AdminViewModel, userId: Int) {
    viewModel.busyState.value = true
    try {
        val response = viewModel.api.adminGetUserDetail(userId)
        if (response.isSuccessful) {
            // A successful response whose body is null stores null here.
            viewModel.cooldownState.value = response.body()
        } else {
            viewModel.messageState.value = "Couldn't load user details (HTTP ${response.code()})"
        }
    } catch (e: Exception) {
        viewModel.messageState.value = "Network error"
    }
    viewModel.busyState.value = false
}
