package app.tasks

class CacheEvictionTask(
    private val source: kotlinx.coroutines.Job?,
    private val cache: MessageRepository,
    private val timestamp: Long,
    private val callback: (Boolean) -> Unit
) {

    suspend fun run() {
        source?.join()

        // Give up at once when the message is neither cached nor fetchable directly.
        if (!cache.hasMessage(timestamp) && cache.fetchMessage(timestamp) == null) {
            callback(false)
            return
        }

        // Page back through older messages until the target is loaded, at most 30 pages of 100
        var attempt = 0
        while (!cache.hasMessage(timestamp) && cache.hasMoreMessages) {
            if (attempt >= 30) break

            val earliest: Long? = synchronized(cache.lock) {
                if (cache.messagesById.isEmpty()) null
                else cache.messagesById.firstKey()
            }

            // Stop when the loaded range already reaches back past the target, since older pages
            // cannot contain it.
            if (earliest == null || timestamp >= earliest) break

            if (!cache.fetchDmPage(earliest, 100)) break

            attempt++
        }

        callback(cache.hasMessage(timestamp))
    }
}
