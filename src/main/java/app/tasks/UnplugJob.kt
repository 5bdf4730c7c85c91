/*
 * Removes a plug by id. Only when that call does not throw does it reload the initial search data
 * and rerun a non-blank query; errors in either step are dropped.
 */
package app.tasks

import kotlinx.coroutines.CoroutineScope

class UnplugJob(
    private val owner: SearchViewModel,
    private val plugId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            owner.getApiService().unplug(plugId)

        } catch (e: Exception) {

            return

        }

        try {

            owner.loadInitial()

            if (!owner.getQuery().isBlank()) {

                owner.search(owner.query)

            }

        } catch (e: Exception) {
            // Swallowed

        }
    }
}
