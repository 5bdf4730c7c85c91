/*
 * Keeps the sealed passphrase vault on the server in step with the local keys. enable, recover and
 * changeRecovery take the recovery password. noteKeysChanged reuses the copy in recoveryPassCache
 * and uploads again in the background. It does nothing until init has loaded prefs and backup is
 * on. Every public suspend call runs inside guarded, so a thrown error comes back as an Err. The
 * enabled flag changes only after the server accepts an upload, a recover or a delete.
 */
package com.plugin.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Server-side backup of the message passphrases (the key vault). The vault is
 * PassphraseStore.exportVault() sealed with the recovery password (MessageLock's PLE1 format), so
 * the server only ever holds the sealed blob.
 */
object KeyBackup {
    private const val TAG = "KeyBackup"
    private const val FILE = "gp_key_backup"
    private const val KEY_ENABLED = "enabled"

    sealed class BackupResult {
        object Ok : BackupResult()
        data class Err(val msg: String) : BackupResult()
    }

    /** The recovery password of this session, kept in memory only. */
    @Volatile var recoveryPassCache: String? = null

    @Volatile private var prefs: SharedPreferences? = null
    /**
     * SupervisorJob keeps one failed background sync from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun init(context: Context) {
        if (prefs == null) prefs = context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }

    /**
     * False before init, since prefs is still null.
     */
    val enabled: Boolean get() = prefs?.getBoolean(KEY_ENABLED, false) ?: false

    private fun setEnabled(on: Boolean) { prefs?.edit()?.putBoolean(KEY_ENABLED, on)?.apply() }

    /** Local keys changed: with backup on and the password known, the vault is uploaded again. */
    fun noteKeysChanged() {
        // Without a cached password nothing happens, because the vault cannot be sealed without
        // it.
        val pass = recoveryPassCache ?: return
        if (!enabled) return
        scope.launch {
            // sync checks enabled again, so a disable that lands before this coroutine runs skips
            // the upload.
            try { sync(RetrofitClient.instance, pass) } catch (e: Exception) { Log.w(TAG, "sync failed", e) }
        }
    }

    fun wipeLocal() {
        recoveryPassCache = null
        // Clearing the file drops the enabled flag, so backup reads as off until it is enabled or
        // recovered again.
        prefs?.edit()?.clear()?.apply()
    }

    fun forgetSession() { recoveryPassCache = null }

    private suspend fun upload(api: ApiService, pass: String): BackupResult {
        val blob = MessageLock.encrypt(PassphraseStore.exportVault(), pass)
        val resp = api.putKeyVault(KeyVaultBody(blob))
        return if (resp.isSuccessful) BackupResult.Ok else BackupResult.Err("Backup failed (${resp.code()})")
    }

    /** The stored vault opened with [pass]; an Err when there is none or the password is wrong. */
    private suspend fun fetch(api: ApiService, pass: String): Pair<String?, BackupResult> {
        val resp = api.getKeyVault()
        val blob = resp.body()?.blob
        // A 404, or a success with no blob (such as a JSON body without that field), both mean
        // there is no backup.
        if (resp.code() == 404 || (resp.isSuccessful && blob == null)) return null to BackupResult.Err("No backup found")
        if (!resp.isSuccessful || blob == null) return null to BackupResult.Err("Could not load the backup (${resp.code()})")
        val json = MessageLock.decrypt(blob, pass) ?: return null to BackupResult.Err("Wrong recovery password")
        return json to BackupResult.Ok
    }

    suspend fun enable(api: ApiService, pass: String): BackupResult = guarded {
        // The flag turns on only after the server took the upload; a failed upload leaves it as it
        // was.
        upload(api, pass).also { if (it is BackupResult.Ok) setEnabled(true) }
    }

    suspend fun sync(api: ApiService, pass: String): BackupResult = guarded {
        if (!enabled) BackupResult.Ok else upload(api, pass)
    }

    suspend fun disable(api: ApiService): BackupResult = guarded {
        val resp = api.deleteKeyVault()
        // A 404 means nothing was stored, which still counts as disabled.
        if (resp.isSuccessful || resp.code() == 404) {
            setEnabled(false)
            BackupResult.Ok
        } else BackupResult.Err("Could not delete the backup (${resp.code()})")
    }

    /** Merges the stored vault into the local passphrases and turns backup on. */
    suspend fun recover(api: ApiService, pass: String): BackupResult = guarded {
        val (json, result) = fetch(api, pass)
        if (json == null) result
        else {
            PassphraseStore.mergeVault(json)
            setEnabled(true)
            BackupResult.Ok
        }
    }

    /** Re-seals the vault with [new] once [old] is shown to open the stored one. */
    suspend fun changeRecovery(api: ApiService, old: String, new: String): BackupResult = guarded {
        val (json, result) = fetch(api, old)
        // Only the old password is checked against the stored vault. The vault then uploaded is
        // the local export, not the fetched json.
        if (json == null) result else upload(api, new)
    }

    private inline fun guarded(block: () -> BackupResult): BackupResult = try {
        block()
    } catch (e: Exception) {
        Log.w(TAG, "backup call failed", e)
        BackupResult.Err(e.message ?: "Network error")
    }
}
