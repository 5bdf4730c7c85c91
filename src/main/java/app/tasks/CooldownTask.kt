package app.tasks

class CooldownTask(
    private val owner: MessageRepository,
    private val since: Long
) {

    suspend fun run() {
        // Fetch one page
        var hasMore = owner.fetchDmPage(since, 50)
        // lastSyncTime moves only when the page reports no more, and a true result leaves it
        // unchanged.
        if (!hasMore) {
            // Remember when a fetch last came back negative
            owner.lastSyncTime = System.currentTimeMillis()
        }
    }
}
