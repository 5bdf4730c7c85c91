package app.tasks

import kotlinx.coroutines.CoroutineScope

class PlugInTask(
    private val viewModel: SearchViewModel,
    private val plugId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            viewModel.apiService.plugIn(plugId)
        } catch (_: Exception) {
            return
        }
        // The reload runs only after plugIn succeeds. Failures in either step are dropped
        // silently.
        try {
            viewModel.loadInitial()
            if (!viewModel.query.isBlank()) viewModel.search(viewModel.query)
        } catch (_: Exception) {
            return
        }
    }
}
