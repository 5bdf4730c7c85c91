package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.plugin.ui.fragments.PlugsFragment
import kotlinx.coroutines.delay

/**
 * PlugsSearchWatcher's search job: waits out the typing (the next keystroke cancels it), then
 * searches groups in group mode and users otherwise.
 */
class PlugsToggleTask(
    private val fragment: PlugsFragment,
    private val value: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during this 400 ms wait, nothing is enabled or disabled.
        delay(400)
        if (fragment.searchMode) fragment.getViewModel().searchRemote(value) else fragment.getViewModel().search(value)
    }
}
