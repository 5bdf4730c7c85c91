package app.tasks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.backup.UserRepository
import app.location.LocationReporter
import com.plugin.ui.fragments.MapFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * While the map's view is at least STARTED: each new own fix redraws the self marker and the
 * location hint and centres the map on the first one (MapEventCollector, variant 6); each change of
 * the signed-in user redraws the self marker and the location hint.
 */
class StartedCollectTask(
    private val owner: LifecycleOwner,
    private val fragment: MapFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { LocationReporter.locationStateFlow.collect(MapEventCollector(fragment, 6)) }
            UserRepository.userFlow.collect {
                fragment.updateSelfMarker()
                fragment.updateLocationHint()
            }
        }
    }
}
