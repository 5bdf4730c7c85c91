/*
 * Turns on key backup with the given password through KeyBackup; on Ok it caches that password for
 * SyncBackupTask, otherwise callback gets the error message.
 */
package app.backup

import com.plugin.data.KeyBackup

class EnableBackupTask(
    private val model: BackupViewModel,
    private val password: String,
    private val callback:(String?)->Unit) {
    suspend fun run(){
        val result = KeyBackup.enable(model.apiService,password)
        if (result is KeyBackup.BackupResult.Ok) {
            KeyBackup.recoveryPassCache = password
            callback(null)
        } else {
            callback((result as KeyBackup.BackupResult.Err).msg)
        }
    }
}
