package app.tasks

import com.plugin.ui.fragments.ChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ChatLeaveObserver(private val fragment: ChatFragment) : suspend (CoroutineScope) -> Unit {
    constructor(fragment: ChatFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) = observe()

    suspend fun observe() {
        // Every emitted count is passed on unchanged; the fragment decides how to react.
        fragment.getViewModel().unreadCountState.collect { count ->
            fragment.onUnreadCountChanged(count)
        }
    }
}
