/*
 * Deletes a direct-message thread on the server, reports success through the callback, then
 * refreshes. The class wraps this as a (scope, continuation) function that starts the block on the
 * given continuation.
 */
package app.tasks

import com.plugin.data.ConversationDto
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

import com.plugin.data.DmLocalStore

@Suppress("UNCHECKED_CAST")
suspend fun ConversationsViewModel.deleteDmThread(contactId: Int, callback: (Boolean) -> Unit) {
    val ok = try {
        api.deleteDmThread(contactId).isSuccessful
    } catch (e: Exception) { false }
    // Local data changes only after the server confirms the delete. The contact's local store is
    // cleared, and every conversation with that contactId is dropped from state before the
    // refresh.
    if (ok) {
        DmLocalStore.clear(contactId)
        (mutableState as MutableStateFlow<Any?>).value = (mutableState.value as List<ConversationDto>).filter { it.contactId != contactId }
    }
    callback(ok)
    refresh()
}

/** The form the DM delete confirmation launches (view model, contact id, callback, completion): it runs [deleteDmThread]. */
class DeleteDmThreadCoroutine(
    private val viewModel: PresenceViewModel,
    private val contactId: Int,
    private val callback: (Boolean) -> Unit,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { viewModel.deleteDmThread(contactId, callback) }.startCoroutineUninterceptedOrReturn(completion)
}
