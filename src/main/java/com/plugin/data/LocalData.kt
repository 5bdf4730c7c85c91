package com.plugin.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager
import app.bubble.BubbleManager
import app.image.NotificationHelper
import com.bumptech.glide.Glide
import com.plugin.bubble.ChatBubbleService
import java.io.File

/** Central on-device data wipe. Runs every registered wiper, clears the plugin preference
 *  stores, deletes the cache dirs and the Glide caches, and cancels notifications and pending work.
 *
 *  Adding a new prefs store / dir / manager elsewhere? Just `register(...)` it — no edit here. */
object LocalData {
    private const val TAG = "LocalData"
    private const val DIR_CHAT_AVATARS = "chat_avatars"
    private const val GLIDE_DISK_DIR = "image_manager_disk_cache"
    private const val PREFS_DM_LOCAL = "gp_dm_local"
    private const val PREFS_NOTIF = "gp_notif_prefs"
    private const val PREFS_UPDATE = "update_checker"
    private const val PREFS_SNAP = "p4m_snap_prefs"
    private const val PREFS_PASSPHRASE = "gp_msglock_prefs"    // message passphrases (EncryptedSharedPreferences)
    private const val PREFS_PASSPHRASE_FALLBACK = "gp_msglock_prefs_fb"
    private const val ESP_RESERVED_PREFIX = "__androidx_security_crypto_encrypted_prefs_"

    /** A registered wipe action; [keyMaterial] ones are skipped when keys are kept. */
    class Wiper(val keyMaterial: Boolean, val fn: (Context) -> Unit)

    /**
     * Insertion-ordered, so wipers run in registration order; re-registering a name replaces its
     * action but keeps its position.
     */
    private val wipers = LinkedHashMap<String, Wiper>()

    /** Registers a named wipe action so one call clears everything. [keyMaterial] marks wipers
     *  that destroy key material; they are skipped by `wipe(keepKeys = true)`. */
    fun register(name: String, keyMaterial: Boolean = false, wiper: (Context) -> Unit) {
        synchronized(wipers) { wipers[name] = Wiper(keyMaterial, wiper) }
    }

    /** Runs one wipe step, logging a failure instead of aborting the whole wipe. */
    private inline fun step(label: String, action: () -> Unit) {
        // Only Exception is caught; an Error still escapes and aborts the rest of the wipe.
        try {
            action()
        } catch (e: Exception) {
            Log.w(TAG, "wipe step '$label' failed", e)
        }
    }

    fun wipe(context: Context, keepKeys: Boolean) {
        val app = context.applicationContext
        // Stop everything still attached to the socket.
        step("socket") { SocketManager.disconnect() }
        // Hide the chat bubble on the main thread, posting there when called from elsewhere.
        step("bubble") {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                BubbleManager.mainHandler.removeCallbacks(BubbleManager.checkTask)
                ChatBubbleService.dismiss()
            } else {
                // Posted work runs later, so the bubble may still be visible when wipe() returns.
                BubbleManager.mainHandler.post {
                    BubbleManager.mainHandler.removeCallbacks(BubbleManager.checkTask)
                    ChatBubbleService.dismiss()
                }
            }
        }
        step("bubble_prefs") { clearPrefs(app, "p6_bubble_prefs") }

        // Entries are copied under the lock and run outside it, so a slow wiper never blocks
        // register() on other threads and concurrent registration cannot disturb the iteration.
        synchronized(wipers) { wipers.entries.map { it.key to it.value } }.forEach { (name, w) ->
            if (keepKeys && w.keyMaterial) return@forEach   // skip key-material wipers when keys are kept
            step(name) { w.fn(app) }
        }

        step("dm_local") { clearPrefs(app, PREFS_DM_LOCAL) }
        step("notif_prefs") { clearPrefs(app, PREFS_NOTIF) }
        step("update_prefs") { clearPrefs(app, PREFS_UPDATE) }
        step("snap_prefs") { clearPrefs(app, PREFS_SNAP) }
        step("pinned_chats") { clearPrefs(app, "p7c_pinned_chats") }
        // Outstanding notifications.
        step("notifications") { NotificationManagerCompat.from(app).cancelAll() }
        step("work") { WorkManager.getInstance(app).cancelAllWork() }
        step("notifier") {
            NotificationHelper.activeDmId = -1
            NotificationHelper.activeGroupId = -1
        }
        // Message passphrases — only when keys are not kept.
        if (!keepKeys) step("passphrases") {
            // The encrypted store keeps its keysets, while the fallback store is cleared outright.
            clearEncryptedPrefs(app, PREFS_PASSPHRASE)
            clearPrefs(app, PREFS_PASSPHRASE_FALLBACK)
        }
        // Glide clearMemory must run on the main thread
        step("glide_memory") {
            val glide = Glide.get(app)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                glide.clearMemory()
            } else {
                Handler(Looper.getMainLooper()).post { glide.clearMemory() }
            }
        }
        step("files") { deleteFilesInBackground(app) }
        step("tokens") { TokenManager.clearAll() }   // last

        Log.i(TAG, "Local data wiped (keepKeys=$keepKeys)")
    }

    private fun clearPrefs(context: Context, name: String) {
        // commit() writes synchronously, so the store is empty on disk before the next step runs.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
    }

    /** Removes everything from an EncryptedSharedPreferences file but keeps its
     *  `__androidx_security_crypto_encrypted_prefs_*` keyset entries. */
    private fun clearEncryptedPrefs(context: Context, name: String) {
        val esp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        val edit = esp.edit()
        // Entries with this prefix hold the library's keysets; keeping them lets the file still be
        // opened after the wipe.
        esp.all.keys.forEach { if (!it.startsWith(ESP_RESERVED_PREFIX)) edit.remove(it) }
        edit.commit()
    }

    // Glide clearDiskCache must run off the main thread
    private fun deleteFilesInBackground(context: Context) {
        val roots = ArrayList<File>()
        context.cacheDir.listFiles()?.forEach { if (it.name != GLIDE_DISK_DIR) roots.add(it) }   // image cache handled by Glide API
        File(context.filesDir, DIR_CHAT_AVATARS).takeIf { it.exists() }?.let { roots.add(it) }
        val glide = Glide.get(context)
        // Deletion runs on its own thread, so wipe() returns before the files are gone and
        // failures here are only logged.
        Thread({
            // Glide's on-disk image cache (the `image_manager_disk_cache` dir).
            try {
                glide.clearDiskCache()
            } catch (e: Exception) {
                Log.w(TAG, "Glide disk cache", e)
            }
            roots.forEach {
                try {
                    // Bottom-up order empties each directory before deleting it; the root entry
                    // itself is deleted last.
                    it.walkBottomUp().forEach { f -> f.delete() }
                } catch (e: Exception) {
                    Log.w(TAG, "delete ${it.name}", e)
                }
            }
        }, "LocalDataWipe").start()
    }
}
