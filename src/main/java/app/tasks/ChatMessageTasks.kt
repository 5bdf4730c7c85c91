/*
 * Holds the direct chat's message-level server calls as launchable suspend blocks. A shared delete
 * helper turns both a thrown exception and a non-2xx answer into false. The delete task removes
 * the message from the ChatViewModel only on true. The reaction task passes its id and emoji on to
 * ReactToMessageTask.
 */
package app.tasks

import com.plugin.data.ApiService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The coroutine blocks the chat screens' message dialogs start, under the names they use.

/** Deletes message [id] for everyone (DELETE api/messages/{id}); false when the server refused or the call failed. */
internal suspend fun deleteMessageOnServer(api: ApiService, id: Long): Boolean =
    try {
        // Only the status counts here: a 2xx answer is success, and the response body is never
        // read.
        api.deleteMessage(id).isSuccessful
    } catch (_: Exception) {
        false
    }

/**
 * MessageActionClickListener's delete: once the server deleted message [messageId], it leaves the
 * conversation. A failed delete changes nothing.
 */
class DeleteMessageTask(
    private val viewModel: ChatViewModel,
    private val messageId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (deleteMessageOnServer(viewModel.apiService, messageId)) viewModel.removeMessage(messageId)
    }
}

/** A reaction picked in a group chat's reaction dialog (ActionClickListener kind 1): [ReactToMessageTask]. */
class ReactToMessageTask2(
    private val messageId: Long,
    private val emoji: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * A new ReactToMessageTask is built from the same id and emoji for each invocation, and its
     * run() is what the launched block executes.
     */
    override suspend fun invoke(scope: CoroutineScope) = ReactToMessageTask(messageId, emoji).run()
}
