package app.tasks

class UnplugJob(
    private val owner: SearchViewModel,
    private val plugId: Int
) {
    suspend fun run() {
        try {
            owner.getApiService().unplug(plugId)

        } catch (e: Exception) {

            // A failed unplug skips any reload.
            return

        }

        try {

            owner.loadInitial()

            // The current search is repeated only when the query is not blank.
            if (!owner.getQuery().isBlank()) {

                owner.search(owner.getQuery())

            }

        } catch (e: Exception) {
            // Swallowed

        }
    }
}
