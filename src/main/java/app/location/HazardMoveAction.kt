package app.location

import com.plugin.location.RevealLocationService
import kotlinx.coroutines.CoroutineScope

// Passes every reveal state change of LocationReporter on to the service.
class HazardMoveAction(private val service: RevealLocationService) : suspend (CoroutineScope) -> Unit {
    /**
     * Collecting a StateFlow never completes; this ends only when its coroutine is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        LocationReporter.reporterStateFlow.collect(LoginStateCollector(0, service))
    }
}
