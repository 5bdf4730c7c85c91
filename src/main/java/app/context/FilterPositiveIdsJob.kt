/*
 * Batch-fetches peer keys for positive ids only; with no ids or no prefs it returns an empty map,
 * and a null fetch result is returned as is.
 */
package app.context

class FilterPositiveIdsJob(private val inputIds: Collection<Int>) {
    suspend fun invokeSuspend(): Map<Int, KeyRef?>? {
        val ids = inputIds.filter { number -> number.toInt() > 0 }.toList()
        return if (ids.isNotEmpty() && DeviceKeyStore.getPrefs() != null) DeviceKeyStore.fetchPeerKeys(ids) else HashMap()
    }
}
