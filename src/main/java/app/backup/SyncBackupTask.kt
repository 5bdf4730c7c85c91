/*
 * Syncs the backup with the cached recovery password; it is skipped when none is cached.
 */
package app.backup

import com.plugin.data.KeyBackup

class SyncBackupTask(private val model: BackupViewModel) {
    suspend fun run(){
        val pass = KeyBackup.recoveryPassCache ?: return
        KeyBackup.sync(model.apiService, pass)
    }
}
