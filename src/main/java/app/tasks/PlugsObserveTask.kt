/*
 * Suspend-lambda task that collects the fragment view model's details flow into a
 * PlugsFlowCollector for the fragment; the scope and completion arguments go unused.
 */
package app.tasks

import com.plugin.ui.fragments.PlugsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class PlugsObserveTask(
    private val fragment: PlugsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Collect the view model's details flow into the fragment
        fragment.getViewModel().details.collect(PlugsFlowCollector(fragment, 5))
    }
}
