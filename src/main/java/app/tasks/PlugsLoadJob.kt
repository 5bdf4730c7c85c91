/*
 * A coroutine body that collects the view model's results flow for the fragment.
 */
package app.tasks

import com.plugin.ui.fragments.PlugsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launched by PlugsFragment on its view's lifecycle: every list of my plugs that the view model
 * publishes refreshes the fragment's content.
 */
class PlugsLoadJob(
    private val fragment: PlugsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // PlugsFlowCollector mode 0 handles each emitted list; collect suspends until the flow
        // ends or the scope is cancelled.
        fragment.getViewModel().results.collect(PlugsFlowCollector(fragment, 0))
    }
}
