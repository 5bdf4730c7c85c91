/*
 * Turns off key backup through KeyBackup, clears the cached recovery password only when that
 * succeeds, then passes null or the error message to callback.
 */
package app.backup

import com.plugin.data.KeyBackup

class DisableBackupTask(
    private val model: BackupViewModel, private val callback:(String?)->Unit) {
    suspend fun run(){
        val result = KeyBackup.disable(model.apiService)
        if (result is KeyBackup.BackupResult.Ok) {
            KeyBackup.recoveryPassCache = null
            callback(null)
        } else {
            callback((result as KeyBackup.BackupResult.Err).msg)
        }
    }
}
