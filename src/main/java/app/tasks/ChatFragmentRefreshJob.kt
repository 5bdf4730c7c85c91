package app.tasks

import com.plugin.ui.fragments.ChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/* Collects the peer's typing state into the fragment (ChatFlowCollector 10 shows the typing text). */
internal suspend fun ChatFragment.chatFragmentRefreshJob() {
    // Suspends until the flow completes or this coroutine is cancelled.
    viewModel.loadingMore.collect(ChatFlowCollector(this, 10))
}

/** The suspend block ChatFragment launches in its view's scope: it runs [chatFragmentRefreshJob]. */
class ChatFragmentRefreshJob(private val fragment: ChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.chatFragmentRefreshJob()
}
