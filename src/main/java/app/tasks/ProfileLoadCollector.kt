/*
 * Routes the flag flow to ProfileUpdateCollector mode 2, the mode that handles the load failure
 * flag among the three profile collectors.
 */
package app.tasks

import com.plugin.ui.fragments.ProfileFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launched by ProfileFragment on its view's lifecycle: collects the view model's load failure flag,
 * which shows the placeholder while no user is known.
 */
class ProfileLoadCollector(
    private val fragment: ProfileFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This runs until the flow ends or the scope is cancelled.
        fragment.getViewModel().flag.collect(ProfileUpdateCollector(fragment, 2))
    }
}
