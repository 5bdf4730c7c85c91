/*
 * Runs an admin demote request, holds the view model's busy flag up during the call, turns the
 * HTTP outcome into a user-facing message, and passes success to the caller's callback; the class
 * wraps this as a scope block for launching.
 */
package app.tasks

import com.plugin.data.AdminDemoteRequest

// Demotes an admin and reports whether the request was accepted through onResult.
internal suspend fun adminDemoteCoroutine(
    viewModel: AdminViewModel,
    userId: Int,
    password: String,
    onResult: (Boolean) -> Unit,
) {
        viewModel.busyState.value = true
        try {
            val resp = viewModel.api.adminDemote(AdminDemoteRequest(userId, password))
            // Success is checked before status codes; for example, a 403 reply shows the
            // main-admin message and onResult then receives false.
            viewModel.messageState.value = when {
                resp.isSuccessful       -> "✓ Demoted from admin"
                resp.code() == 401      -> "⚠ Wrong password"
                resp.code() == 403      -> "⚠ Only the main admin can demote — and the main admin can't be demoted"
                resp.code() == 400      -> "⚠ That account isn't an admin"
                else                    -> "Demote failed (HTTP ${resp.code()})"
            }
            onResult(resp.isSuccessful)
        } catch (e: Exception) {
            viewModel.messageState.value = "Network error"
            onResult(false)
        }
        // Reached after both the response path and the caught-exception path, so the busy flag is
        // cleared either way.
        viewModel.busyState.value = false
}

/** [adminDemoteCoroutine] as the block AdminFragment's demote dialog (DialogActionListener kind 1) launches. */
class AdminDemoteCoroutine(
    private val viewModel: AdminViewModel,
    private val userId: Int,
    private val password: String,
    private val onResult: (Boolean) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<Unit>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        adminDemoteCoroutine(viewModel, userId, password, onResult)
    }
}
