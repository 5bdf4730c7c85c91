/*
 * Routes the busy flow to ProfileUpdateCollector mode 1; mode 0 serves the user and mode 2 the
 * failure flag.
 */
package app.tasks

import com.plugin.ui.fragments.ProfileFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Launched by ProfileFragment on its view's lifecycle: collects the view model's loading flag, which shows the progress view. */
class ProfileSyncCollector(
    private val fragment: ProfileFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This runs until the flow ends or the scope is cancelled.
        fragment.getViewModel().busy.collect(ProfileUpdateCollector(fragment, 1))
    }
}
