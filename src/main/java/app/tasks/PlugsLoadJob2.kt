package app.tasks

import com.plugin.ui.fragments.PlugsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class PlugsLoadJob2(
    private val fragment: PlugsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    /** Every change of the my-plugs load failure flag refreshes the fragment's content. */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getViewModel().flag.collect(PlugsFlowCollector(fragment, 2))
    }
}
