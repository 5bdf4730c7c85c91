/*
 * Batch-fetches peer keys for the positive ids, and returns an empty map when no ids remain or
 * prefs are absent.
 */
package app.context

class BatchFetchKeysJob(private val inputIds: Collection<Int>) {
    suspend fun invokeSuspend(): Map<Int, KeyRef?>? {
        val ids = inputIds.filter { it > 0 }.toList()
        var result: Map<Int, KeyRef?>? = if (ids.isNotEmpty() && DeviceKeyStore.getPrefs() != null) DeviceKeyStore.fetchPeerKeys(ids) else HashMap()
        // If the batch result is null, each id is looked up on its own, and ids without a key are
        // left out of the map.
        if (result == null) {
            val fallback = HashMap<Int, KeyRef?>()
            result = fallback
            for (id in ids) {
                DeviceKeyStore.getPeerKey(id)?.let { r -> fallback[id] = r }
            }
        }
        return result
    }
}
