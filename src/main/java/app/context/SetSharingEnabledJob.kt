/*
 * Passes the sharing flag to DeviceKeyStore.ensureRegistered and returns its result unchanged.
 */
package app.context

class SetSharingEnabledJob(private val enabled: Boolean) {
    suspend fun invokeSuspend(): Any? {
        return DeviceKeyStore.ensureRegistered(enabled)
    }
}
