/*
 * Collects the reporter's settings while the launching scope lives; each emission may pick map or
 * lock, and every emission refreshes the audience label.
 */
package app.tasks

import app.location.LocationReporter
import com.plugin.ui.fragments.MapFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Follows the map settings the location reporter holds. Until the map's own settings have loaded,
 * they decide the screen as onViewCreated does (map on: the map; off: the lock); afterwards only
 * the audience label follows them.
 */
class MapPrefsCollector(
    private val fragment: MapFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LocationReporter.settingsState.collect { prefs ->
            val viewModel = fragment.getViewModel()
            // A null meFlow value means the map's own settings are not loaded yet; null prefs or
            // legacy mode skip the choice. Example: mapEnabled false then calls
            // showLockedState(false).
            if (prefs != null && viewModel.meFlow.value == null && !viewModel.isLegacyMode()) {
                if (prefs.mapEnabled) fragment.showMapContent() else fragment.showLockedState(false)
            }
            fragment.updateAudienceLabel()
        }
    }
}
