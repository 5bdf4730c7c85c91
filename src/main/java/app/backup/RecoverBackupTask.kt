/*
 * Restores keys from backup with the given password through KeyBackup; on success it caches the
 * password and calls back with null, and on failure it passes the error message.
 */
package app.backup

import com.plugin.data.KeyBackup

class RecoverBackupTask(private val model: BackupViewModel,
                        private val password: String,
                        private val callback:(String?)->Unit) {
    suspend fun run(){
        val result = KeyBackup.recover(model.apiService,password)
        if (result is KeyBackup.BackupResult.Ok) {
            KeyBackup.recoveryPassCache = password
            callback(null)
        } else {
            callback((result as KeyBackup.BackupResult.Err).msg)
        }
    }
}
