package app.tasks

import com.plugin.ui.fragments.ChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/* Collects the view model's loaded flag into the fragment (ChatFlowCollector 9 takes a Boolean). */
internal suspend fun ChatFragment.chatFragmentLoadJob() {
    // Suspends until the flow completes or this coroutine is cancelled.
    viewModel.loaded.collect(ChatFlowCollector(this, 9))
}

/** The suspend block ChatFragment launches in its view's scope: it runs [chatFragmentLoadJob]. */
class ChatFragmentLoadJob(private val fragment: ChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.chatFragmentLoadJob()
}
