/*
 * Suspend-lambda task that collects the fragment view model's hasMore flow into a
 * PlugsFlowCollector for the fragment; invoke ignores its scope and completion is never stored.
 */
package app.tasks

import com.plugin.ui.fragments.PlugsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class PlugsRefreshTask(
    private val fragment: PlugsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Collect the view model's hasMore flow into the fragment
        fragment.getViewModel().hasMore.collect(PlugsFlowCollector(fragment, 6))
    }
}
