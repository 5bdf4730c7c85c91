/*
 * Asks the server to clear a group for the current user, reports the result through the callback,
 * then refreshes. The class wraps this as a (scope, continuation) function.
 */
package app.tasks

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

suspend fun ConversationsViewModel.clearGroup(id: Int, callback: (Boolean) -> Unit) {
    // Any exception becomes false, so the callback and refresh still run.
    val ok = try {
        api.clearGroupForMe(id).isSuccessful
    } catch (e: Exception) {
        false
    }
    callback(ok)
    refresh()
}

/** The form the conversations list launches (view model, group id, callback, completion): it runs [clearGroup]. */
class ClearGroupCoroutine(
    private val viewModel: PresenceViewModel,
    private val id: Int,
    private val callback: (Boolean) -> Unit,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Returns the block's result, or the suspension marker if the block suspends.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { viewModel.clearGroup(id, callback) }.startCoroutineUninterceptedOrReturn(completion)
}
