package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.backup.UserRepository

/**
 * Mirrors [UserRepository.userFlow] into the view model's status for as long as the
 * calling scope lives; the collection never completes normally.
 */
class CollectSessionTask(
    val viewModel: MainViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()


    suspend fun run() {
        // This suspends until the calling scope is cancelled; each run uses a new collector.
        UserRepository.userFlow.collect { user -> viewModel.mutableStatus.value = user }
    }
}
