/*
 * A coroutine body that sends one delete request and refreshes the view model only when it
 * succeeded.
 */
package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Removes the profile cover (DELETE api/users/me/cover) and, once it is gone, reloads the user so
 * the profile shows it without the cover. A failed call changes nothing.
 */
class RemoveCoverTask(
    private val viewModel: MainViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // An error status and a thrown exception both count as not removed.
        val removed = try {
            viewModel.api.deleteCover().isSuccessful
        } catch (e: Exception) {
            false
        }
        if (removed) viewModel.refresh()
    }
}
