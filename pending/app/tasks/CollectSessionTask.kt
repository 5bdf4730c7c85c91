package app.tasks

import app.backup.UserRepository
import app.location.LoginStateCollector

/**
 * Collects [UserRepository.userFlow] into a [LoginStateCollector] for as long as the
 * calling scope lives; the collection never completes normally.
 */
class CollectSessionTask(val viewModel: MainViewModel) {


    suspend fun run() {
        // This suspends until the calling scope is cancelled; each run uses a new collector.
        UserRepository.userFlow.collect(LoginStateCollector(4, viewModel))
    }
}
