/*
 * Fetches the current user and publishes the result into the view model's busy, flag and status
 * state.
 */
package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.backup.UserRepository

class LoadUserTask(
    private val viewModel: MainViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()


    suspend fun run() {
        viewModel.mutableBusy.value = true
        viewModel.mutableFlag.value = false
        val user = UserRepository.fetchUser()
        if (user != null) {
            viewModel.mutableStatus.value = user
        }
        // Raised only when the fetch failed and there is no earlier status to fall back on.
        viewModel.mutableFlag.value =
            if (user == null && viewModel.mutableStatus.value == null) true else false
        viewModel.mutableBusy.value = false
    }
}
