/*
 * Keeps conversation, group and personal-group passphrases, plus their older versions, in one
 * SharedPreferences store: an EncryptedSharedPreferences file when it opens, otherwise an
 * InMemoryPrefs built from a plain fallback file. init must run first, because every accessor
 * reads the lateinit prefs. Each passphrase key pairs with a history key holding a JSON array of
 * at most HISTO_CAP live entries, with overflow kept under the same key plus "_arch". Rotation
 * pushes the old value into history before storing the new one, and writes that alter keys call
 * changed() so KeyBackup hears of them. Export, import and merge move all string entries as one
 * JSON object.
 */
package com.plugin.data

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import app.context.CryptoPipelines
import app.context.CryptoState
import app.context.DeviceKeyStore
import app.context.InMemoryPrefs
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.security.KeyStore
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory

object PassphraseStore {
    /**
     * Chosen by init and replaced by resetSecureStorage; any accessor called before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * True only while prefs is the encrypted store; isSecure and storageMode read it.
     */
    @Volatile private var secureOk = false
    /**
     * Captured by init so wipeAll and resetSecureStorage can reach the files later; null until
     * init runs.
     */
    @Volatile private var appContext: Context? = null
    private const val FILE = "gp_msglock_prefs"
    private const val FALLBACK_FILE = "gp_msglock_prefs_fb"
    private const val ARCH = "_arch"
    private const val P_CONV = "conv_"
    private const val P_GROUP = "grp_"
    private const val P_HISTO = "histo_"
    private const val P_GHIST = "grphisto_"
    private const val P_PGKEY = "pgkey_"
    private const val P_PGHIST = "pghisto_"
    private const val P_POSTURE = "posture_"
    const val POSTURE_SELF = "self"
    const val POSTURE_NONE = "none"
    private const val K_GLOBAL = "global_pass"
    private const val K_GHISTO = "global_histo"
    private const val K_MODE = "mode"
    /**
     * Live entries allowed per history list before the oldest move to the matching _arch key.
     */
    private const val HISTO_CAP = 20

    fun init(context: Context) {
        appContext = context.applicationContext
        val fb = context.applicationContext.getSharedPreferences(FALLBACK_FILE, Context.MODE_PRIVATE)
        val app = context.applicationContext
        var encrypted: SharedPreferences? = null
        // Creation is tried up to twice; an exception leaves encrypted null so the second pass
        // retries, and a first-pass success skips the retry.
        repeat(2) {
            if (encrypted == null) {
                encrypted = try {
                    val builder = MasterKey.Builder(app)
                    builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    EncryptedSharedPreferences.create(app, FILE, builder.build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
                } catch (e: Exception) {
                    null
                }
            }
        }
        val ep = encrypted
        if (ep != null) {
            prefs = ep
            secureOk = true
            // Leftover fallback entries are merged only once a working encrypted store exists.
            migrateLegacyFallback(context.applicationContext, fb)
        } else {
            // Without encryption, prefs starts from the fallback file's entries and isSecure
            // reports false.
            prefs = InMemoryPrefs(fb.all)
            secureOk = false
        }
        // Pipeline setup failures are swallowed so passphrase storage stays usable.
        try { CryptoPipelines.init(context.applicationContext) } catch (_: Exception) {}
    }

    /**
     * Each step after the first is wrapped separately, so one failing store does not stop the rest
     * from being cleared.
     */
    fun wipeAll() {
        if (::prefs.isInitialized) prefs.edit().clear().commit()
        val c = appContext
        if (c != null) {
            try {
                c.getSharedPreferences(FALLBACK_FILE, Context.MODE_PRIVATE).edit().clear().commit()
                c.deleteSharedPreferences(FALLBACK_FILE)
            } catch (_: Exception) {}
        }
        try { DeviceKeyStore.clearAll() } catch (_: Exception) {}
        try { CryptoPipelines.prefs?.edit()?.clear()?.apply() } catch (_: Exception) {}
        try { KeyBackup.wipeLocal() } catch (_: Exception) {}
        try { CryptoState.resetAll() } catch (_: Exception) {}
    }

    val isSecure: Boolean get() = secureOk

    /**
     * Returns true at once if already secure, and false with no appContext, no openable file or a
     * failed commit. Only String entries are copied, and prefs and secureOk switch only after the
     * commit succeeds, so any failure leaves the fallback store in use.
     */
    fun resetSecureStorage(): Boolean {
        if (secureOk) return true
        val c = appContext ?: return false
        val app = c.applicationContext
        try { app.deleteSharedPreferences(FILE) } catch (_: Exception) {}
        val fresh = CryptoPipelines.openSecurePrefs(app, FILE) ?: return false
        val ed = fresh.edit()
        for ((k, v) in prefs.all) if (v is String) ed.putString(k, v)
        if (!ed.commit()) return false
        prefs = fresh
        secureOk = true
        try { DeviceKeyStore.initStore() } catch (_: Exception) {}
        changed()
        return true
    }

    /**
     * The label is cached in CryptoPipelines.activeKeyId, so the keystore lookup runs only while
     * that is null.
     */
    val storageMode: String
        get() = if (!secureOk) "unavailable" else {
            CryptoPipelines.activeKeyId ?: run {
                var mode = "software-encrypted"
                try {
                    val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
                    // Looks up the default androidx MasterKey alias; a missing key or any keystore
                    // error keeps the software-encrypted label.
                    val key = ks.getKey("_androidx_security_master_key_", null) as? SecretKey
                    if (key != null) {
                        val info = SecretKeyFactory.getInstance(key.algorithm, "AndroidKeyStore")
                            .getKeySpec(key, KeyInfo::class.java) as KeyInfo
                        @Suppress("DEPRECATION")
                        val hardware = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            info.securityLevel == KeyProperties.SECURITY_LEVEL_STRONGBOX ||
                                info.securityLevel == KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT ||
                                info.securityLevel == -1
                        else info.isInsideSecureHardware
                        if (hardware) mode = "hardware-backed"
                    }
                } catch (_: Exception) {}
                CryptoPipelines.activeKeyId = mode
                mode
            }
        }

    /**
     * Notifies KeyBackup that stored keys changed; its failures are ignored.
     */
    private fun changed() { try { com.plugin.data.KeyBackup.noteKeysChanged() } catch (_: Exception) {} }

    /**
     * Order is the active passphrase, the per-conversation and global keys, then conversation
     * history and global history newest first; the set keeps each key at its first position.
     */
    fun allDmKeys(convId: Int): List<String> =
        LinkedHashSet<String>().apply {
            passphraseFor(convId)?.let(::add)
            prefs.getString(P_CONV + convId, null)?.takeIf { it.isNotBlank() }?.let(::add)
            prefs.getString(K_GLOBAL, null)?.takeIf { it.isNotBlank() }?.let(::add)
            addAll(fullHistory(P_HISTO + convId).asReversed())
            addAll(fullHistory(K_GHISTO).asReversed())
        }.toList()

    /**
     * Only String values are exported; other types are skipped.
     */
    fun exportVault(): String {
        val o = org.json.JSONObject()
        for ((k, v) in prefs.all) if (v is String) o.put(k, v)
        return o.toString()
    }

    /**
     * Overwrites local values key by key without merging or notifying; malformed JSON throws from
     * the JSONObject constructor.
     */
    fun importVault(json: String) {
        val o = org.json.JSONObject(json)
        val ed = prefs.edit()
        val it = o.keys()
        while (it.hasNext()) { val k = it.next(); ed.putString(k, o.getString(k)) }
        ed.apply()
    }

    /**
     * changed says some entry differed; committed is the result of the synchronous commit.
     */
    class MergeResult(val changed: Boolean, val committed: Boolean)

    /**
     * Returns false for malformed JSON, ignores non-string values, and reports whether anything
     * changed, not whether it was saved.
     */
    fun mergeVault(json: String, notify: Boolean = true): Boolean {
        val o = try { org.json.JSONObject(json) } catch (_: Exception) { return false }
        val vals = HashMap<String, String>()
        val keys = o.keys()
        while (keys.hasNext()) { val k = keys.next(); (o.opt(k) as? String)?.let { vals[k] = it } }
        val result = mergeEntries(vals)
        if (result.changed && notify) changed()
        return result.changed
    }

    /**
     * Example: live [a,b] and archive [b,c] join to [a,b,b,c], and keeping last positions gives
     * [a,b,c].
     */
    private fun fullHistory(key: String): List<String> {
        val live = jsonList(key)
        val archived = jsonList("${key}_arch")
        if (archived.isEmpty()) return live
        // Drop duplicates, keeping each entry at its last position.
        return (live + archived).asReversed().distinct().asReversed()
    }

    /**
     * The prefix checks also cover each prefixed history's _arch key, since that only adds a
     * suffix.
     */
    private fun isHistoryKey(k: String): Boolean =
        k == K_GHISTO || k == "${K_GHISTO}_arch" ||
            k.startsWith(P_HISTO) || k.startsWith(P_GHIST) || k.startsWith(P_PGHIST)

    /**
     * Posture, mode and unknown keys map to null, so a differing incoming value for them never
     * reaches history.
     */
    private fun historyKeyFor(k: String): String? = when {
        k == K_GLOBAL -> K_GHISTO
        k.startsWith(P_CONV) -> P_HISTO + k.removePrefix(P_CONV)
        k.startsWith(P_GROUP) -> P_GHIST + k.removePrefix(P_GROUP)
        k.startsWith(P_PGKEY) -> P_PGHIST + k.removePrefix(P_PGKEY)
        else -> null
    }

    /**
     * A missing or blank local key takes the incoming value; a differing one is queued for its
     * history list; a differing key with no history mapping keeps the local value.
     */
    private fun mergeEntries(map: Map<String, String>): MergeResult {
        var changed = false
        val ed = prefs.edit()
        val gained = HashMap<String, MutableList<String>>()
        for ((k, v) in map) {
            // History keys and their archives are merged in the second pass below.
            if (isHistoryKey(k)) continue
            if (v.isBlank()) continue
            val local = prefs.getString(k, null)
            val hk = historyKeyFor(k)
            if (local.isNullOrBlank()) {
                ed.putString(k, v); changed = true
            } else if (local != v && hk != null) {
                // A differing incoming key is kept as history instead of overwriting the local one.
                gained.getOrPut(hk) { mutableListOf() }.add(v)
            }
        }
        // Archive keys are folded to their live key so each list is rebuilt once.
        val histKeys = map.keys.filter { isHistoryKey(it) }.mapTo(LinkedHashSet()) { it.removeSuffix("_arch") }
        histKeys += gained.keys
        for (k in histKeys) {
            val local = jsonList(k)
            val localArch = jsonList("${k}_arch")
            val merged = mutableListOf<String>()
            // Combined order runs local archive, incoming archive, incoming live, local live, then
            // gained keys, so after deduplication the local and gained entries sit newest.
            merged += localArch
            map["${k}_arch"]?.let { merged += parseList(it) }
            map[k]?.let { merged += parseList(it) }
            merged += local
            gained[k]?.let { merged += it }
            // Example: 19 local live entries plus 2 new incoming ones give 21, so the last 20 stay
            // live and the first goes to the archive.
            val deduped = merged.filter { it.isNotBlank() }.asReversed().distinct().asReversed()
            val live = deduped.takeLast(HISTO_CAP)
            val arch = deduped.dropLast(HISTO_CAP)
            if (live != local) { ed.putString(k, org.json.JSONArray(live).toString()); changed = true }
            if (arch != localArch) {
                // An empty archive removes its key rather than storing an empty array.
                if (arch.isEmpty()) ed.remove("${k}_arch")
                else ed.putString("${k}_arch", org.json.JSONArray(arch).toString())
                changed = true
            }
        }
        // commit runs even when nothing changed, so committed reflects the write attempt.
        return MergeResult(changed, ed.commit())
    }

    private fun migrateLegacyFallback(c: Context, fb: SharedPreferences) {
        val vals = HashMap<String, String>()
        for ((k, v) in fb.all) if (v is String) vals[k] = v
        if (vals.isEmpty()) return
        val r = mergeEntries(vals)
        // If the commit fails the fallback file is kept, so its entries can be migrated on a later
        // init.
        if (!r.committed) return
        fb.edit().clear().commit()
        try { c.deleteSharedPreferences(FALLBACK_FILE) } catch (_: Exception) {}
    }

    private fun jsonList(key: String): List<String> = parseList(prefs.getString(key, null))

    /**
     * Null or malformed JSON gives an empty list, and blank elements are dropped.
     */
    private fun parseList(s: String?): List<String> = s?.let {
        try {
            val a = org.json.JSONArray(it)
            (0 until a.length()).map { i -> a.optString(i, "") }.filter { v -> v.isNotBlank() }
        } catch (_: Exception) { emptyList() }
    } ?: emptyList()

    /**
     * Returns false without writing for blank or already-present values. Example: pushing a 21st
     * entry keeps the newest 20 live and puts the oldest ahead of the existing archive, which
     * keeps each entry at its last position.
     */
    private fun pushJson(key: String, value: String): Boolean {
        if (value.isBlank()) return false
        val cur = jsonList(key)
        if (value in cur) return false
        val next = cur.toMutableList(); next.add(value)
        val ed = prefs.edit()
        if (next.size > HISTO_CAP) {
            // Entries beyond the cap move to the archive list.
            ed.putString("${key}_arch", org.json.JSONArray(
                (next.dropLast(HISTO_CAP) + jsonList("${key}_arch")).asReversed().distinct().asReversed()
            ).toString())
            ed.putString(key, org.json.JSONArray(next.takeLast(HISTO_CAP)).toString())
        } else {
            ed.putString(key, org.json.JSONArray(next).toString())
        }
        ed.apply()
        return true
    }

    /**
     * In shared mode this clears the global history, not one conversation's.
     */
    fun clearHistory(convId: Int) {
        val key = historyKey(convId)
        prefs.edit().remove(key).remove("${key}_arch").apply()
        changed()
    }

    /**
     * Empty in shared mode; conv_ keys with non-numeric suffixes are skipped.
     */
    fun protectedConversationIds(): List<Int> =
        if (shared) emptyList()
        else prefs.all.entries.filter { (k, v) -> k.startsWith(P_CONV) && v is String && v.isNotBlank() }
            .mapNotNull { it.key.removePrefix(P_CONV).toIntOrNull() }

    var shared: Boolean
        get() = prefs.getString(K_MODE, "per_person") == "shared"
        set(v) { prefs.edit().putString(K_MODE, if (v) "shared" else "per_person").apply(); changed() }

    private fun historyKey(convId: Int) = if (shared) K_GHISTO else P_HISTO + convId

    fun historyFor(convId: Int): List<String> = fullHistory(historyKey(convId))

    /**
     * Shared mode returns the global passphrase for every conversation.
     */
    fun passphraseFor(convId: Int): String? =
        (if (shared) prefs.getString(K_GLOBAL, null) else prefs.getString(P_CONV + convId, null))?.takeIf { it.isNotBlank() }

    fun hasGlobal(): Boolean = !prefs.getString(K_GLOBAL, null).isNullOrBlank()

    fun remember(convId: Int, pass: String) {
        if (shared) prefs.edit().putString(K_GLOBAL, pass).apply()
        else prefs.edit().putString(P_CONV + convId, pass).apply()
        changed()
    }

    fun pushHistory(convId: Int, oldPass: String): Unit { if (pushJson(historyKey(convId), oldPass)) changed() }

    /**
     * The old passphrase is archived only when it exists and differs, so repeating the same
     * rotation adds no history.
     */
    fun rotateDm(convId: Int, newPass: String) {
        val old = passphraseFor(convId)
        if (old != null && old != newPass) pushHistory(convId, old)
        remember(convId, newPass)
    }

    fun setSharedMode(on: Boolean) {
        // Switching shared mode off archives the global passphrase into global history before the
        // mode changes; the setter then calls changed().
        if (!on) prefs.getString(K_GLOBAL, null)?.takeIf { it.isNotBlank() }?.let { pushJson(K_GHISTO, it) }
        shared = on
    }

    fun clear(convId: Int) {
        prefs.edit().remove(P_CONV + convId).apply()
        // The per-conversation key is always removed, but the global key only in shared mode.
        if (shared) prefs.edit().remove(K_GLOBAL).apply()
        clearHistory(convId)
    }

    fun groupPassphrase(groupId: Int): String? =
        prefs.getString(P_GROUP + groupId, null)?.takeIf { it.isNotBlank() }

    fun rememberGroup(groupId: Int, pass: String) {
        prefs.edit().putString(P_GROUP + groupId, pass).apply()
        changed()
    }

    fun pushGroupHistory(groupId: Int, oldPass: String): Unit { if (pushJson(P_GHIST + groupId, oldPass)) changed() }

    /**
     * Same order as rotateDm: old key to group history, then store the new one.
     */
    fun rotateGroup(groupId: Int, newKey: String) {
        val old = groupPassphrase(groupId)
        if (old != null && old != newKey) pushGroupHistory(groupId, old)
        rememberGroup(groupId, newKey)
    }
    /**
     * Removes the group key, personal key, both histories with archives, and the posture in one
     * edit.
     */
    fun clearGroup(groupId: Int) {
        prefs.edit()
            .remove(P_GROUP + groupId).remove(P_GHIST + groupId)
            .remove("${P_GHIST}${groupId}_arch").remove(P_POSTURE + groupId)
            .remove(P_PGKEY + groupId).remove(P_PGHIST + groupId)
            .remove("${P_PGHIST}${groupId}_arch")
            .apply()
        changed()
    }
    /**
     * Current key first, then group history in stored order.
     */
    fun groupKeys(groupId: Int): List<String> =
        listOfNotNull(groupPassphrase(groupId)) + groupHistoryFor(groupId)
    fun groupHistoryFor(groupId: Int): List<String> = fullHistory(P_GHIST + groupId)

    fun personalGroupKey(groupId: Int): String? =
        prefs.getString(P_PGKEY + groupId, null)?.takeIf { it.isNotBlank() }

    fun rememberPersonalGroupKey(groupId: Int, pass: String) {
        prefs.edit().putString(P_PGKEY + groupId, pass).apply()
        changed()
    }
    fun pushPersonalGroupHistory(groupId: Int, oldPass: String): Unit { if (pushJson(P_PGHIST + groupId, oldPass)) changed() }

    fun rotatePersonalGroupKey(groupId: Int, newKey: String) {
        val old = personalGroupKey(groupId)
        if (old != null && old != newKey) pushPersonalGroupHistory(groupId, old)
        rememberPersonalGroupKey(groupId, newKey)
    }
    fun personalGroupHistory(groupId: Int): List<String> = fullHistory(P_PGHIST + groupId)
    /**
     * Personal keys come before group keys; the plain concatenation does not remove duplicates.
     */
    fun allGroupPeelKeys(groupId: Int): List<String> =
        listOfNotNull(personalGroupKey(groupId)) +
            personalGroupHistory(groupId) +
            groupKeys(groupId)

    fun posture(groupId: Int): String =
        prefs.getString(P_POSTURE + groupId, POSTURE_NONE) ?: POSTURE_NONE
    fun isSelfManaged(groupId: Int): Boolean = posture(groupId) == POSTURE_SELF
    fun setPosture(groupId: Int, posture: String) {
        // Any value other than POSTURE_SELF is stored as POSTURE_NONE.
        prefs.edit().putString(P_POSTURE + groupId, if (posture == POSTURE_SELF) POSTURE_SELF else POSTURE_NONE).apply()
        changed()
    }
}
