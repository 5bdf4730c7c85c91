/*
 * Changes the backup recovery password through KeyBackup and tells callback the outcome: null on
 * success, or the error message on failure.
 */
package app.backup

import com.plugin.data.KeyBackup

class ChangeRecoveryTask(
    private val model: BackupViewModel,
    private val oldPassword: String, private val newPassword: String,
    private val callback:(String?)->Unit) {
    suspend fun run(){
        val result = KeyBackup.changeRecovery(model.apiService,oldPassword, newPassword)
        if (result is KeyBackup.BackupResult.Ok) {
            // A failed change leaves the cached password as it was.
            KeyBackup.recoveryPassCache = newPassword
            callback(null)
        } else {
            callback((result as KeyBackup.BackupResult.Err).msg)
        }
    }
}
