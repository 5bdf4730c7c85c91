/*
 * Searches backward through the group chat history for one message id. Each pass reads the oldest
 * held id and loads the page before it. The search stops when the target is loaded, no history
 * remains, the target is newer than anything held, or a page adds nothing older. The final
 * isLoaded check is reported however the loop ended.
 */
package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Loads older pages until message [id] is in the list (or the history's start is reached), then
 * tells [onResult] whether it is. The jump it replaces ([previous]) is cancelled first.
 */
class JumpLoadTask(
    private val previous: Job?,
    private val model: GroupChatViewModel,
    private val id: Long,
    private val onResult: (Boolean) -> Unit,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The earlier jump stops once it reaches a suspension point, so two jumps do not keep
        // paging side by side.
        previous?.cancel()
        while (!model.isLoaded(id) && model.hasMore) {
            // Read under the lock because messagesById is a sorted map that loadOlder changes.
            val oldest = synchronized(model.lock) {
                if (model.messagesById.isEmpty()) null else model.messagesById.firstKey()
            } ?: break
            // Ids grow with time: a message newer than the oldest one held is not on an older page.
            if (id > oldest) break
            model.loadOlder(oldest)
            val after = synchronized(model.lock) { model.messagesById.firstKey() }
            // A page that brought nothing older ends the search.
            if (after == oldest) break
        }
        onResult(model.isLoaded(id))
    }
}
