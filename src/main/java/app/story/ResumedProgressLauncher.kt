package app.story

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

suspend fun LifecycleOwner.collectWhenResumed(owner: StoryViewerFragment) {
    // Ticking runs only while resumed; pausing cancels the endless loop.
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        owner.tickProgress()
    }

}

/**
 * The form the story viewer launches with its view's lifecycle owner (owner, viewer, completion):
 * it runs [collectWhenResumed], the segment progress ticker.
 */
class ComposerFlowJoinHelper(
    private val owner: LifecycleOwner,
    private val fragment: StoryViewerFragment,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { owner.collectWhenResumed(fragment) }.startCoroutineUninterceptedOrReturn(completion)
}
