/*
 * Collects the reporter's state while the launching scope lives and refreshes two parts of the map
 * on every emission.
 */
package app.tasks

import app.location.LocationReporter
import com.plugin.ui.fragments.MapFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Follows the location shares (reveals) in force: their count is part of the audience label, and
 * the self marker shows while a fix is reported.
 */
class MapSyncCollector(
    private val fragment: MapFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The emitted value is ignored, so both updates must read the current state themselves.
        LocationReporter.reporterStateFlow.collect {
            fragment.updateAudienceLabel()
            fragment.updateSelfMarker()
        }
    }
}
