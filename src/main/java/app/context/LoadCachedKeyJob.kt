/*
 * Resolves a slot's key for one media id from the stored user state, or else by fetching the
 * slot's peer key, and debounces repeated misses per user, slot and media id.
 */
package app.context

class LoadCachedKeyJob(private val slot: Int, private val mediaId: String) {
    suspend fun invokeSuspend(): KeyRef? {
        val prefs = DeviceKeyStore.getPrefs() ?: return null
        val self = DeviceKeyStore.currentUserId()
        if (self <= 0 || slot <= 0) return null
        val state = synchronized(DeviceKeyStore.LOCK) { DeviceKeyStore.loadUserState(prefs, self, slot) }
        state?.keys?.get(mediaId)?.let { return KeyRef(mediaId, it as ByteArray) }
        val debounceKey = "$self|$slot|$mediaId"
        val last = synchronized(DeviceKeyStore.sharedSecretCache) { DeviceKeyStore.sharedSecretCache.map[debounceKey] } as Long?
        // A failed lookup is not retried within two minutes.
        if (last != null && System.currentTimeMillis() - last < 120000L) return null
        // An ErrorPhase cause is stored for the slot and returned only if its keyId matches;
        // STOPPED clears the slot, and STARTED changes nothing.
        when (val attempt = DeviceKeyStore.fetchPeerKey(slot)) {
            is ErrorPhase -> {
                DeviceKeyStore.putPeerKey(slot, attempt.cause)
                if (attempt.cause.keyId == mediaId) return attempt.cause
            }
            Phase.STOPPED -> DeviceKeyStore.putPeerKey(slot, null)
            Phase.STARTED -> Unit
        }
        // This is also reached when a fetched key belongs to another media id, so that case starts
        // the debounce too.
        val now = System.currentTimeMillis()
        synchronized(DeviceKeyStore.sharedSecretCache) { DeviceKeyStore.sharedSecretCache.map[debounceKey] = now }
        return null
    }
}
