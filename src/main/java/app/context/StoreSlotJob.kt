/*
 * Refreshes a slot's stored peer key: an ErrorPhase cause is stored, STOPPED clears it, and
 * STARTED leaves it as it is.
 */
package app.context

class StoreSlotJob(private val slot: Int) {
    suspend fun invokeSuspend() {
        when (val attempt = DeviceKeyStore.fetchPeerKey(slot)) {
            is ErrorPhase -> DeviceKeyStore.putPeerKey(slot, attempt.cause)
            Phase.STOPPED -> DeviceKeyStore.putPeerKey(slot, null)
            Phase.STARTED -> Unit
        }
    }
}
