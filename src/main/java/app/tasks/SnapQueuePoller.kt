/*
 * Makes sure the chat view model holds the message with a given timestamp, first by a direct fetch
 * and then by paging older history. It then reports through the callback whether the message was
 * found.
 */
package app.tasks

internal class SnapQueuePoller(
    private val viewModel: kotlinx.coroutines.Job?,
    private val snapRepo: ChatViewModel,
    private val timestamp: Long,
    private val callback: (Boolean) -> Unit,
) {
    suspend fun run() {
        // Waits for the given job, if any, before checking what is loaded.
        viewModel?.join()
        if (!snapRepo.containsMessage(timestamp)) {
            val fetched = snapRepo.fetchMessage(timestamp)
            if (fetched == null) {
                callback(false)
                return
            }
        }
        // Page backwards (at most 30 times) until the message is loaded or history runs out.
        var attempt = 0
        while (!snapRepo.containsMessage(timestamp) && snapRepo.hasMore && attempt < 30) {
            val oldestId = synchronized(snapRepo.lock) {
                // Reads the lowest loaded key under the view model's lock; an empty map ends the
                // search.
                if (snapRepo.messagesById.isEmpty()) null else snapRepo.messagesById.firstKey()
            } ?: break
            // A timestamp not below the oldest loaded id cannot be on an older page.
            if (timestamp >= oldestId) break
            val synced = snapRepo.fetchDmPage(oldestId, 100)
            if (!synced) break
            attempt++
        }
        callback(snapRepo.containsMessage(timestamp))
    }
}
