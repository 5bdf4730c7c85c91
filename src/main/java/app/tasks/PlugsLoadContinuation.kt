package app.tasks

import com.plugin.ui.fragments.PlugsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends while collecting, applying every received-plugs failure flag in arrival order.
 */
internal suspend fun plugsLoad(fragment: PlugsFragment) {
    fragment.getViewModel().active.collect(PlugsFlowCollector(fragment, 3))
}

/** PlugsFragment's launch of [plugsLoad]. */
class PlugsLoadContinuation(
    private val fragment: PlugsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        plugsLoad(fragment)
    }
}
