package app.tasks

import com.plugin.ui.fragments.ChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ChatObserverSetup(
    private val fragment: ChatFragment
) : suspend (CoroutineScope) -> Unit {
    constructor(fragment: ChatFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) = observe()

    suspend fun observe() {
        // Only true triggers a refresh; false emissions are ignored.
        fragment.getViewModel().refreshCountState.collect { needsRefresh ->
            if (needsRefresh) {
                fragment.performRefresh()
            }
        }
    }
}
