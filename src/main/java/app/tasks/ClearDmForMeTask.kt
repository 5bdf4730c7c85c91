/*
 * Clears a DM thread on this account's side from a launched coroutine. invoke starts clear() on
 * the caller's continuation. clear() asks the server, reports success or failure to the callback,
 * then always refreshes the PresenceViewModel.
 */
package app.tasks

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * "Delete for me" of a DM thread: the server hides the history from this account only. The
 * callback hears whether it worked; the lists reload either way.
 */
class ClearDmForMeTask(
    private val viewModel: PresenceViewModel,
    private val contactId: Int,
    private val callback: (Boolean) -> Unit,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { clear() }.startCoroutineUninterceptedOrReturn(completion)

    private suspend fun clear() {
        val ok = try {
            viewModel.api.clearDmForMe(contactId).isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
        callback(ok)
        viewModel.refresh()
    }
}
