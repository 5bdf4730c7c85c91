/*
 * Suspends collecting the view model's loading flow through a PlugsFlowCollector built with
 * argument 4. The class wraps that call as a suspend lambda the fragment can launch.
 */
package app.tasks

import com.plugin.ui.fragments.PlugsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun plugsRefresh(fragment: PlugsFragment) {
    fragment.getViewModel().loading.collect(PlugsFlowCollector(fragment, 4))
}

/** PlugsFragment's launch of [plugsRefresh]. */
class PlugsRefreshContinuation(
    private val fragment: PlugsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        plugsRefresh(fragment)
    }
}
