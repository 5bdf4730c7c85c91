package app.tasks

import com.plugin.ui.fragments.PlugsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class PlugsRefreshTask2(
    private val fragment: PlugsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the penalty flow completes or the caller is cancelled; each value goes to the
        // collector.
        fragment.getViewModel().error.collect(PlugsFlowCollector(fragment, 7))
    }
}
