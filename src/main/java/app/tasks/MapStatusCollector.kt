/*
 * Collects the view model's loading flag for as long as the launching scope lives and drives the
 * refresh spinner from it.
 */
package app.tasks

import com.plugin.ui.fragments.MapFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Follows the view model's loading flag (showWarningFlow, true while a forced refresh loads): the
 * refresh button spins while it is set and stops once the load and any location request are done.
 */
class MapStatusCollector(
    private val fragment: MapFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only true starts the spinner; false and null both take the stopSpinnerIfIdle path
        // instead of a plain stop.
        fragment.getViewModel().showWarningFlow.collect { loading ->
            if (loading == true) fragment.setSpinnerActive(true) else MapFragment.stopSpinnerIfIdle(fragment)
        }
    }
}
