package app.tasks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.backup.UserRepository
import app.location.LocationReporter
import com.plugin.ui.fragments.MapFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

/**
 * While the map's view is at least STARTED: each new own fix or change of the signed-in user
 * redraws the self marker and the location hint.
 */
class StartedCollectTask(
    private val owner: LifecycleOwner,
    private val fragment: MapFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            LocationReporter.locationStateFlow.combine(UserRepository.userFlow) { fix, user -> fix to user }.collect {
                fragment.updateSelfMarker()
                fragment.updateLocationHint()
            }
        }
    }
}
