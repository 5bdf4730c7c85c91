/*
 * Keeps this device's EC key pairs and peers' public keys in one encrypted SharedPreferences file,
 * with every entry named under a per-user prefix, and uses KeysApi to publish the own key and
 * fetch peer keys. getPrefs or initStore opens the file once context is set; most methods go
 * through getPrefs and currentUserId, and many return early for a user id of zero or below.
 * Changes to stored entries and the in-memory private-key cache happen under LOCK, while the flows
 * are updated after that lock is released. A server key is accepted only if its SPKI parses on the
 * expected curve and its SHA-256 hex id matches any id the server claims.
 */
package app.context

import android.content.Context
import android.content.SharedPreferences
import app.media.MediaHelper
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.plugin.data.DeviceKeyDto
import com.plugin.data.KeyBackup
import com.plugin.data.KeysApi
import com.plugin.data.PublishKeyBody
import com.plugin.data.RetrofitClient
import com.plugin.data.TokenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import javax.crypto.KeyAgreement

object DeviceKeyStore {

    /**
     * Must be set before the store can open; until then getPrefs returns null without marking a
     * failed attempt, so a later call can still open it.
     */
    @Volatile
    var context: Context? = null

    @Volatile
    var prefs: SharedPreferences? = null

    /**
     * Set to true before each opening attempt, not after a failure, so getPrefs makes at most one
     * attempt per process; after a successful open, prefs is non-null and the flag is never
     * consulted.
     */
    @Volatile
    var prefsInitFailed = false

    /**
     * Compared with the order of a parsed public key's curve in parseEcPublicKey, together with a
     * 256-bit field size, to decide whether a key is accepted.
     */
    val P256_ORDER =
        BigInteger("FFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551", 16)
    /**
     * Guards read-modify-write sequences on stored entries as well as userStates and cachedUserId;
     * getPrefs and initStore also take it while opening the store.
     */
    val LOCK = Any()

    // Cached private keys; scoped to the user they were loaded for
    val userStates = HashMap<String, PrivateKey>()
    /**
     * Holds -1 when no user's keys are cached; loadPrivateKey clears userStates whenever the
     * current user differs from this value.
     */
    var cachedUserId = -1

    /**
     * reset and clearAll clear this cache; nothing else in this object reads or writes it.
     */
    val sharedSecretCache = BoundedCache(128)

    /**
     * putPeerKey writes a fetch timestamp here under a key such as "7|42" for user 7 and peer 42,
     * synchronising on the cache itself inside LOCK.
     */
    val peerKeyCache = BoundedCache(256)

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings or the scope.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Serialises registerDevice so two registrations can never interleave their get and put calls
     * to the server.
     */
    val mutex = Mutex()

    /**
     * Starts as ExpiredState and returns to it on reset and clearAll; registerDevice stores every
     * result here.
     */
    val keyState = MutableStateFlow<CryptoResult>(ExpiredState.INSTANCE)

    /**
     * extraBufferCapacity lets tryEmit in putPeerKey succeed without suspending while up to 16
     * events wait for slow collectors.
     */
    val keyEvents = MutableSharedFlow<KeyChange>(extraBufferCapacity = 16)

    /**
     * Ids of peers whose key changed or vanished; refreshPeers rebuilds it from stored changed
     * flags, and putPeerKey adds to it.
     */
    val peersState = MutableStateFlow(emptySet<Int>())

    /**
     * Lazy, so the Retrofit service is only created on the first network call.
     */
    val keyApi: KeysApi by lazy { RetrofitClient.create(KeysApi::class.java) }

    /**
     * Returns null both when no state is stored for this peer and when the stored JSON cannot be
     * parsed, so callers treat a corrupt entry like a new peer.
     */
    fun loadUserState(prefs: SharedPreferences, user: Int, peer: Int): KeyState? {
        val str = prefs.getString(peerKeyName(user, peer), null) ?: return null
        return try { MediaHelper.parseKeyState(JSONObject(str)) } catch (e: Exception) { null }
    }

    /**
     * Records the outcome of a server lookup for one peer: a non-null keyRef becomes the current
     * key, while null means the server had no key for this peer.
     */
    fun putPeerKey(userId: Int, keyRef: KeyRef?) {
        val prefs = getPrefs() ?: return
        val user = currentUserId()
        if (user <= 0) return

        var emit: KeyChange? = null
        synchronized(LOCK) {
            // A new peer starts with no current or verified key, empty key and unconfirmed maps,
            // and every flag false.
            val state = loadUserState(prefs, user, userId) ?: KeyState(
                null,
                linkedMapOf<String, ByteArray>(),
                0L,
                null,
                false,
                false,
                false,
                linkedMapOf<String, Long>()
            )
            if (keyRef != null) {
                // Removing before putting places the id at the end of an insertion-ordered map
                // such as the linkedMapOf used for new states, so the eviction loop, which walks
                // from the front, takes older keys first.
                state.keys.remove(keyRef.keyId)
                state.keys[keyRef.keyId] = keyRef.keyBytes
                state.unconfirmed.remove(keyRef.keyId)
                // evict past the cap, keeping the incoming key and the verified one
                while (state.keys.size > 20) {
                    val k = state.keys.keys.firstOrNull {
                        it != keyRef.keyId && it != state.verifiedKey
                    } ?: break
                    state.keys.remove(k)
                }
                val cur = state.currentKey
                // Only a switch away from an existing, different current key counts as a change;
                // the first key ever seen, or the same key again, emits nothing.
                if (cur != null && cur != keyRef.keyId) {
                    emit = KeyChange(userId, cur, keyRef.keyId, state.verifiedKey == cur, false, 0)
                    state.changed = true
                }
                state.currentKey = keyRef.keyId
                state.missing = false
                state.gone = false
            } else {
                val cur = state.currentKey
                // A known current key that the server no longer returns is kept but flagged gone,
                // and the event is emitted only on the transition; with no usable current key, the
                // peer is only flagged missing.
                if (cur != null && state.keys.containsKey(cur)) {
                    if (!state.gone) {
                        emit = KeyChange(userId, cur, cur, state.verifiedKey == cur, true, 0)
                        state.changed = true
                        state.gone = true
                    }
                    // else: steady known empty state, don't re-emit
                } else {
                    state.missing = true
                }
            }
            // The state is written on every call, even when nothing changed, so fetchedAt and the
            // timestamp in peerKeyCache always reflect the last lookup.
            state.fetchedAt = System.currentTimeMillis()
            prefs.edit().putString(peerKeyName(user, userId), state.toJson().toString()).apply()
            synchronized(peerKeyCache) {
                peerKeyCache.map["$user|$userId"] = System.currentTimeMillis()
            }
        }
        // The event and flow updates happen after LOCK is released, so collectors never run while
        // the lock is held.
        val change = emit
        if (change != null) {
            keyEvents.tryEmit(change)
            peersState.value = peersState.value + userId
        }
    }

    /** Invalidate all cached state */
    fun reset() {
        synchronized(LOCK) {
            userStates.clear()
            cachedUserId = -1
        }
        sharedSecretCache.clear()
        keyState.value = ExpiredState.INSTANCE
        peersState.value = emptySet()
    }

    // Serialises this user's keys and peer states for backup
    fun exportKeys(): JSONObject? {
        // Output shape is {"v":1,"uid":user,"cur":id or
        // null,"keys":{id:record},"peers":{peerId:state}}, with the user prefix stripped from each
        // name; entries whose value fails to parse as JSON are skipped.
        val prefs = getPrefs() ?: return null
        val user = currentUserId()
        if (user <= 0) return null
        val keysObj = JSONObject()
        val peersObj = JSONObject()
        val kPrefix = userPrefix(user) + "k."
        val peerPrefix = userPrefix(user) + "p."
        synchronized(LOCK) {
            val all = prefs.all
            for ((k, v) in all) {
                if (v !is String) continue
                try {
                    when {
                        k.startsWith(kPrefix) -> keysObj.put(k.removePrefix(kPrefix), JSONObject(v))
                        k.startsWith(peerPrefix) -> peersObj.put(
                            k.removePrefix(peerPrefix),
                            JSONObject(v)
                        )
                    }
                } catch (_: Exception) {
                }
            }
        }
        // Returns null when the user has no own key records, even if peer states exist, so there
        // is never a backup without keys.
        return if (keysObj.length() == 0) null else JSONObject()
            .put("v", 1).put("uid", user)
            .put("cur", prefs.getString(userPrefix(user) + "cur", null) ?: JSONObject.NULL)
            .put("keys", keysObj).put("peers", peersObj)
    }

    // Restores keys and peer states from a backup made by exportKeys
    fun importKeys(obj: JSONObject?) {
        if (obj == null) return
        val prefs = getPrefs() ?: return
        val user = currentUserId()
        // A backup is only applied to the same user id it was exported for; anything else,
        // including a backup without "uid", is ignored.
        if (user <= 0 || obj.optInt("uid", -1) != user) return

        synchronized(LOCK) {
            val editor = prefs.edit()
            val keysObj = obj.optJSONObject("keys")
            keysObj?.let { keys ->
                val keyIt = keys.keys()
                while (keyIt.hasNext()) {
                    val kid = keyIt.next()
                    // Local key records always win; a backup never overwrites a key id that
                    // already exists.
                    if (prefs.contains(userPrefix(user) + "k." + kid)) continue
                    val rec = keys.optJSONObject(kid) ?: continue
                    val pub = CryptoUtils.fromBase64(rec.optString("pub")) ?: continue
                    val priv = CryptoUtils.fromBase64(rec.optString("priv")) ?: continue
                    // Each restored key must hash to its own id, parse as a public key on the
                    // accepted curve, and carry a private key that parses as PKCS#8; failing any
                    // check skips only that key.
                    if (!CryptoUtils.constantTimeEquals(CryptoUtils.sha256Hex(pub), kid)) continue
                    if (parseEcPublicKey(pub) == null) continue
                    try {
                        KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(priv))
                    } catch (_: Exception) {
                        continue
                    }
                    editor.putString(
                        userPrefix(user) + "k." + kid,
                        encodeKeyRecord(priv, pub, rec.optLong("created", System.currentTimeMillis()))
                    )
                }
            }

            // isNull is true both for an explicit null and for a missing "cur" field.
            val incomingCur = if (obj.isNull("cur")) null else obj.optString("cur")
            val localCur = prefs.getString(userPrefix(user) + "cur", null)
            // The current key is replaced only if local has none or its current key is not the one
            // recorded as published in pub_ok, and the incoming id exists locally or in the
            // backup; a published local key is never displaced by a restore.
            if (incomingCur != null &&
                (localCur == null || prefs.getString(userPrefix(user) + "pub_ok", null) != localCur) &&
                (prefs.contains(userPrefix(user) + "k." + incomingCur) || keysObj?.has(incomingCur) == true)
            ) {
                editor.putString(userPrefix(user) + "cur", incomingCur)
            }

            obj.optJSONObject("peers")?.let { peers ->
                val peerIt = peers.keys()
                while (peerIt.hasNext()) {
                    val pidStr = peerIt.next()
                    val pid = pidStr.toIntOrNull() ?: continue
                    val incoming = try {
                        MediaHelper.parseKeyState(peers.getJSONObject(pid.toString()))
                    } catch (_: Exception) {
                        continue
                    }
                    val local = loadUserState(prefs, user, pid)
                    if (local == null) {
                        // A peer seen only in the backup starts fresh with all flags cleared,
                        // takes only keys whose hash matches their id, and keeps current and
                        // verified ids only when those keys survived that check.
                        val fresh = KeyState(
                            null, linkedMapOf<String, ByteArray>(), 0L, null, false, false, false,
                            linkedMapOf<String, Long>()
                        )
                        for ((pkid, pub) in incoming.keys) {
                            if (CryptoUtils.constantTimeEquals(CryptoUtils.sha256Hex(pub as ByteArray), pkid as String)) {
                                fresh.keys[pkid] = pub
                            }
                        }
                        fresh.currentKey = incoming.currentKey?.takeIf { fresh.keys.containsKey(it) }
                        fresh.verifiedKey = incoming.verifiedKey?.takeIf { fresh.keys.containsKey(it) }
                        editor.putString(peerKeyName(user, pid), fresh.toJson().toString())
                    } else {
                        // For a peer already known locally, only new, hash-valid keys are added;
                        // the local current key, verified key and flags stay as they are.
                        for ((pkid, pub) in incoming.keys) {
                            if (!local.keys.containsKey(pkid) &&
                                CryptoUtils.constantTimeEquals(CryptoUtils.sha256Hex(pub as ByteArray), pkid as String)
                            ) {
                                local.keys[pkid] = pub
                            }
                        }
                        editor.putString(peerKeyName(user, pid), local.toJson().toString())
                    }
                }
            }
            // commit writes synchronously, so the store holds the restored entries before the
            // cached private keys are dropped and reloaded on demand.
            editor.commit()
            userStates.clear()
        }
    }

    // Gets existing current key or generates and persists new one
    @JvmStatic
    fun getOrCreateKey(): KeyRef? {
        val prefs = getPrefs() ?: return null
        val user = currentUserId()
        if (user <= 0) return null

        val keyRef = synchronized(LOCK) {
            // Return existing current key when present
            readCurrentKey(prefs, user)?.let { return it }

            val pair = generateKeyPair()
            val (privBytes, pubBytes) = pair

            val keyId = CryptoUtils.sha256Hex(pubBytes)
            // The record and the "cur" pointer go into one commit, so the current id never points
            // at a key that was not written with it.
            val committed = prefs.edit()
                .putString(
                    userPrefix(user) + "k." + keyId,
                    encodeKeyRecord(privBytes, pubBytes, System.currentTimeMillis())
                )
                .putString(userPrefix(user) + "cur", keyId)
                .commit()
            // only return a ref once the keypair is durably on disk
            if (!committed) return null
            KeyRef(keyId, pubBytes)
        }
        KeyBackup.noteKeysChanged()
        return keyRef
    }

    /**
     * Returns the private key in its PKCS#8 encoding first and the public key in its X.509 SPKI
     * encoding second, which are the formats the KeyFactory calls elsewhere in this object parse.
     */
    fun generateKeyPair(): Pair<ByteArray, ByteArray> {
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"), CryptoUtils.secureRandom.value as SecureRandom)
        val pair = generator.generateKeyPair()
        return Pair(pair.private.encoded, pair.public.encoded)
    }

    // ECDH between one of our stored keys and a peer's SPKI; null on any failure
    fun deriveSharedSecret(myKeyId: String, theirSpki: ByteArray): ByteArray? {
        // Any failure, such as an unknown key id, a public key off the accepted curve or a
        // provider error, returns null rather than throwing; the result is the raw ECDH output,
        // with no hashing in this method.
        return try {
            val privateKey = loadPrivateKey(myKeyId) ?: return null
            val publicKey = parseEcPublicKey(theirSpki) ?: return null
            val agreement = KeyAgreement.getInstance("ECDH")
            agreement.init(privateKey)
            agreement.doPhase(publicKey, true)
            agreement.generateSecret()
        } catch (_: Exception) {
            null
        }
    }

    // Fetches a peer's public key from the server; the key must parse before it is accepted
    suspend fun fetchPeerKey(userId: Int): PeerKeyResult {
        // Outcomes: the parsed key wrapped in ErrorPhase on success with a usable key;
        // Phase.STARTED for a network exception, a status other than 404, or a key that fails
        // parsePeerKey; Phase.STOPPED for 404 or a success with a blank key. Nothing is stored
        // here.
        val key = try { keyApi.getKey(userId) } catch (_: Exception) { return Phase.STARTED }
        if (key.isSuccessful) {
            val dto = key.body()
            if (!dto?.publicKey.isNullOrBlank()) {
                val keyRef = parsePeerKey(dto) ?: return Phase.STARTED
                return ErrorPhase(keyRef)
            }
        } else if (key.code() != 404) {
            return Phase.STARTED
        }
        return Phase.STOPPED
    }

    // Turns a server record into a key ref; the claimed key id must match the key's hash
    fun parsePeerKey(dto: DeviceKeyDto?): KeyRef? {
        val publicKey = dto?.publicKey ?: return null
        val spki = CryptoUtils.fromBase64(publicKey) ?: return null
        if (parseEcPublicKey(spki) == null) return null
        val keyId = CryptoUtils.sha256Hex(spki)
        val claimedId = dto.keyId?.lowercase(Locale.ROOT)
        // The claim is lowercased with Locale.ROOT before the constant-time comparison; a missing
        // claim is accepted and the locally computed id is used.
        if (claimedId != null && !CryptoUtils.constantTimeEquals(claimedId, keyId)) return null
        return KeyRef(keyId, spki)
    }

    // multi-user peer key fetch — takes user ids, sends them comma-separated.
    // null = request failed (caller keeps its cache)
    suspend fun fetchPeerKeys(userIds: List<Int>): Map<Int, KeyRef>? {
        // All ids go in one request, for example [3, 5] is sent as "3,5".
        val list = try { keyApi.getKeys(userIds.joinToString(",")) } catch (_: Exception) { return null }
        if (!list.isSuccessful) return null
        val arr = parseDeviceKeys(list.body())
        val out = HashMap<Int, KeyRef>()
        for (dto in arr) {
            val userId = dto.userId
            // Entries for users that were not requested are dropped; a duplicate entry for one
            // user is stored twice, and the last valid one wins in the result.
            if (userId !in userIds) continue
            val keyRef = parsePeerKey(dto) ?: continue
            putPeerKey(userId, keyRef)
            out[userId] = keyRef
        }
        // ids missing from the response have no published key
        for (id in userIds) if (id !in out) putPeerKey(id, null)
        return out
    }

    // no network; null means no usable key
    @JvmStatic
    fun getPeerKey(userId: Int): KeyRef? {
        // Unlike the methods that return on a user id of zero or below, this reads whatever is
        // stored under that id's prefix.
        val prefs = getPrefs() ?: return null
        val user = currentUserId()
        val state = synchronized(LOCK) { loadUserState(prefs, user, userId) } ?: return null
        // Only the missing flag is checked; a key flagged gone is still returned as the current
        // key.
        if (state.missing) return null
        val cur = state.currentKey ?: return null
        val spki = state.keys[cur] as ByteArray? ?: return null
        return KeyRef(cur, spki)
    }

    // Runs one registration at a time on the IO dispatcher and publishes the result
    suspend fun registerDevice(userInitiated: Boolean): CryptoResult = mutex.withLock {
        // Runs inside the mutex, so a second caller waits and then sees its own result in
        // keyState.
        val result = withContext(Dispatchers.IO) { ensureRegistered(userInitiated) }
        keyState.value = result
        result
    }

    /**
     * Outcomes: MissingState when no store or key is available; ExpiredState with no user;
     * UnverifiedState for exceptions and 5xx; ErrorState for other failures; ConflictState when
     * the server holds a foreign key; otherwise the key is confirmed or published and SuccessState
     * returned.
     */
    suspend fun ensureRegistered(userInitiated: Boolean): CryptoResult {
        val prefs = getPrefs() ?: return MissingState.INSTANCE
        val user = currentUserId()
        if (user <= 0) return ExpiredState.INSTANCE
        val keyRef = getOrCreateKey() ?: return MissingState.INSTANCE
        val serverKeyId: String? = try {
            val remote = keyApi.getKey(user)
            when {
                // A successful response whose body does not parse yields null, which is treated
                // like 404, so the local key is published.
                remote.isSuccessful -> parsePeerKey(remote.body())?.keyId
                remote.code() == 404 -> null
                remote.code() >= 500 -> return UnverifiedState.INSTANCE
                else -> return ErrorState("Server error ${remote.code()}")
            }
        } catch (_: Exception) {
            return UnverifiedState.INSTANCE
        }
        if (serverKeyId == keyRef.keyId) {
            prefs.markPublished(user, keyRef.keyId)
            return SuccessState.INSTANCE
        }
        // a different server key we don't hold, after we already published once
        if (serverKeyId != null && !hasKey(serverKeyId) &&
            !userInitiated &&
            prefs.getString(userPrefix(user) + "pub_once", null) == "1"
        ) {
            return ConflictState(serverKeyId)
        }
        try {
            val put = keyApi.putMyKey(
                PublishKeyBody(CryptoUtils.toBase64(keyRef.keyBytes), keyRef.keyId)
            )
            if (!put.isSuccessful) {
                return if (put.code() >= 500) UnverifiedState.INSTANCE
                else ErrorState("Server error ${put.code()}")
            }
        } catch (_: Exception) {
            return UnverifiedState.INSTANCE
        }
        prefs.markPublished(user, keyRef.keyId)
        return SuccessState.INSTANCE
    }

    /**
     * pub_ok records the id last confirmed on the server and pub_once marks that some key was
     * published; importKeys and ensureRegistered both read these, and only clearAll removes them.
     */
    fun SharedPreferences.markPublished(user: Int, keyId: String) {
        edit().putString(userPrefix(user) + "pub_ok", keyId)
            .putString(userPrefix(user) + "pub_once", "1").apply()
    }

    /**
     * Accepts a bare array, an object with a "keys" array, or a map from user id to record; other
     * shapes give an empty list.
     */
    fun parseDeviceKeys(json: JsonElement?): List<DeviceKeyDto> {
        if (json == null || json.isJsonNull) return emptyList()
        val out = ArrayList<DeviceKeyDto>()
        try {
            val items: JsonArray? = when {
                json.isJsonArray -> json.asJsonArray
                json.isJsonObject -> {
                    val obj = json.asJsonObject
                    if (obj.get("keys")?.isJsonArray == true) obj.getAsJsonArray("keys") else null
                }
                else -> null
            }
            if (items != null) {
                // array form: skip entries that aren't objects
                for (el in items) {
                    if (!el.isJsonObject) continue
                    parseDeviceKey(el.asJsonObject, 0)?.let { out.add(it) }
                }
            } else if (json.isJsonObject) {
                // MAP {"<id>":{...}}: id from the map KEY
                for ((k, v) in json.asJsonObject.entrySet()) {
                    if (!v.isJsonObject) continue
                    // Example: {"12":{"public_key":"..."}} gives user 12 unless the record carries
                    // its own user_id, which takes precedence; a non-numeric key gives 0, and that
                    // entry is then dropped.
                    parseDeviceKey(v.asJsonObject, k.toIntOrNull() ?: 0)?.let { out.add(it) }
                }
            }
        } catch (_: Exception) {
        }
        return out
    }

    fun parseDeviceKey(obj: JsonObject, fallbackId: Int): DeviceKeyDto? {
        // A user_id that is a non-numeric string throws here, which parseDeviceKeys catches,
        // ending the whole parse at this entry.
        val userId = obj.get("user_id")?.takeIf { it.isJsonPrimitive }?.asInt ?: fallbackId
        if (userId <= 0) return null
        return DeviceKeyDto(
            userId = userId,
            keyId = obj.optStringField("key_id"),
            publicKey = obj.optStringField("public_key"),
            updatedAt = obj.optStringField("updated_at")
        )
    }

    /**
     * Numeric primitives come back as their string form; objects, arrays and JSON null give null.
     */
    fun JsonObject.optStringField(key: String): String? =
        get(key)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString

    /**
     * Only checks that a record exists under this key id for the current user; the record is not
     * parsed.
     */
    fun hasKey(keyId: String): Boolean {
        val prefs = getPrefs() ?: return false
        val user = currentUserId()
        if (user <= 0) return false
        return prefs.contains(userPrefix(user) + "k." + keyId)
    }

    /**
     * Builds a new object holding both section objects' entries, with the argument's values
     * replacing the receiver's on the same key; a missing section counts as empty.
     */
    fun JSONObject.mergeJsonSection(other: JSONObject, section: String): JSONObject {
        val merged = JSONObject()
        arrayOf(optJSONObject(section), other.optJSONObject(section)).forEach { obj ->
            obj?.let { o -> o.keys().forEach { k -> o.opt(k)?.let { v -> merged.put(k, v) } } }
        }
        return merged
    }

    /**
     * Produces the record shape {"priv","pub","created"} that readKeyRecord, readCurrentKey,
     * loadPrivateKey and importKeys read back.
     */
    fun encodeKeyRecord(privBytes: ByteArray, pubBytes: ByteArray, created: Long): String =
        JSONObject()
            .put("priv", CryptoUtils.toBase64(privBytes))
            .put("pub", CryptoUtils.toBase64(pubBytes))
            .put("created", created)
            .toString()

    // Collects the peers whose stored state is marked as changed
    fun refreshPeers(prefs: SharedPreferences, user: Int) {
        // Replaces the flow's value rather than adding to it, so peers no longer flagged changed
        // drop out.
        if (user <= 0) {
            peersState.value = emptySet()
            return
        }
        val peerPrefix = userPrefix(user) + "p."
        val changedPeers = HashSet<Int>()
        for ((key, value) in prefs.all) {
            if (!key.startsWith(peerPrefix) || value !is String) continue
            val state = try {
                MediaHelper.parseKeyState(JSONObject(value))
            } catch (_: Exception) {
                continue
            }
            if (state.changed) {
                key.removePrefix(peerPrefix).toIntOrNull()?.let { changedPeers.add(it) }
            }
        }
        peersState.value = changedPeers
    }

    /** Opens the store, deleting the file and retrying once if it can't be opened */
    fun initStore() {
        synchronized(LOCK) {
            if (prefs != null) return
            val ctx = context ?: return
            // Setting the flag before opening means getPrefs will not make its own attempt later
            // if both tries here fail.
            prefsInitFailed = true
            var opened = CryptoPipelines.openSecurePrefs(ctx, "gp_device_keys")
            if (opened == null) {
                val appCtx = ctx.applicationContext
                try {
                    // Deleting the file discards every stored key and peer state for all users
                    // before the second attempt.
                    appCtx.deleteSharedPreferences("gp_device_keys")
                } catch (_: Exception) {
                }
                opened = CryptoPipelines.openSecurePrefs(appCtx, "gp_device_keys")
            }
            prefs = opened
            if (opened != null) {
                refreshPeers(opened, currentUserId())
            }
        }
    }

    /** Returns prefs, initializing lazily if context was set after init */
    @JvmName("prefsOrInit")
    fun getPrefs(): SharedPreferences? {
        // The volatile read lets the common path skip LOCK; the second check inside the lock stops
        // two threads from both opening the store.
        prefs?.let { return it }
        synchronized(LOCK) {
            prefs?.let { return it }
            if (prefsInitFailed) return null
            val ctx = context ?: return null
            prefsInitFailed = true
            val opened = kotlin.run {
                val appCtx = ctx.applicationContext
                // up to two attempts at opening the encrypted store
                var p: SharedPreferences? = null
                for (attempt in 0 until 2) {
                    try {
                        // Both attempts are identical, with no delete in between; AES256_SIV
                        // encrypts preference names deterministically, so lookups by name keep
                        // working.
                        p = EncryptedSharedPreferences.create(
                            appCtx, "gp_device_keys", MasterKey.Builder(appCtx).also {
                                it.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            }.build(),
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                        ); break
                    } catch (_: Exception) {
                    }
                }
                p
            }
            prefs = opened
            if (opened != null) {
                // Runs while still holding LOCK, so peersState reflects stored changed flags
                // before any caller gets the store.
                refreshPeers(opened, currentUserId())
            }
            return opened
        }
    }

    // Gets current user id, returns -1 when it can't be read
    fun currentUserId(): Int = try { TokenManager.userId } catch (_: Exception) { -1 }

    /** Wipe every stored key and reset the singleton's in-memory state */
    fun clearAll() {
        // Fetched before taking LOCK; getPrefs takes the same lock itself, and the JVM monitor is
        // reentrant either way.
        val prefs = getPrefs()
        synchronized(LOCK) {
            // clear wipes the whole file, so every user's keys and peer states go, not only the
            // current user's.
            prefs?.edit()?.clear()?.commit()
            userStates.clear()
        }
        sharedSecretCache.clear()
        keyState.value = ExpiredState.INSTANCE
        peersState.value = emptySet()
    }

    fun readCurrentKey(prefs: SharedPreferences, user: Int): KeyRef? {
        // Returns null when "cur" is unset or points to a missing or malformed record, in which
        // case getOrCreateKey generates a new key and repoints "cur".
        val cur = prefs.getString(userPrefix(user) + "cur", null) ?: return null
        val obj = readKeyRecord(prefs, user, cur) ?: return null
        val pub = CryptoUtils.fromBase64(obj.optString("pub")) ?: return null
        return KeyRef(cur, pub)
    }

    fun loadPublicKey(keyId: String): KeyRef? {
        val prefs = getPrefs() ?: return null
        val obj = readKeyRecord(prefs, currentUserId(), keyId) ?: return null
        val pub = CryptoUtils.fromBase64(obj.optString("pub")) ?: return null
        return KeyRef(keyId, pub)
    }

    // privkey cache, scoped per user

    fun loadPrivateKey(keyId: String): PrivateKey? {
        // Example: user 5's keys are cached and user 7 signs in; the next call clears the cache
        // before looking up any id, so a key is never served across users.
        val prefs = getPrefs() ?: return null
        val user = currentUserId()
        synchronized(LOCK) {
            if (cachedUserId != user) {
                userStates.clear()
                cachedUserId = user
            }
            userStates[keyId]?.let { return it }

            // Failed loads are not cached, so a missing or malformed record is read again on each
            // call.
            val obj = readKeyRecord(prefs, user, keyId) ?: return null
            val privBytes = CryptoUtils.fromBase64(obj.optString("priv")) ?: return null
            val key = try {
                KeyFactory.getInstance("EC")
                    .generatePrivate(PKCS8EncodedKeySpec(privBytes))
            } catch (_: Exception) {
                return null
            }
            return key.also { userStates[keyId] = it }
        }
    }

    fun readKeyRecord(prefs: SharedPreferences, user: Int, keyId: String): JSONObject? {
        val str = prefs.getString(userPrefix(user) + "k." + keyId, null) ?: return null
        return try { JSONObject(str) } catch (_: Exception) { null }
    }

    fun parseEcPublicKey(spki: ByteArray): ECPublicKey? = try {
        val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(spki))
        val params = (key as? ECPublicKey)?.params
        // The as? check guards against a provider returning another key type; a key on any curve
        // with a different order or field size is rejected.
        if (params != null && params.order == P256_ORDER && params.curve.field.fieldSize == 256) {
            key as ECPublicKey
        } else {
            null
        }
    } catch (_: Exception) {
        null
    }

    /**
     * Example: user 7 and peer 42 give "u7.p.42"; own entries are "u7.k.<id>", "u7.cur",
     * "u7.pub_ok" and "u7.pub_once".
     */
    fun userPrefix(user: Int) = "u$user."
    fun peerKeyName(user: Int, peer: Int) = userPrefix(user) + "p." + peer

    // Second names its callers use (first-commit names)
    fun getLocalKey(keyId: String): KeyRef? = loadPublicKey(keyId)

    fun computeSharedSecret(myKeyId: String, theirSpki: ByteArray): ByteArray? = deriveSharedSecret(myKeyId, theirSpki)
    @JvmStatic
    fun senderKeyFor(userId: Int) = getPeerKey(userId)

    suspend fun fetchKeys(userIds: List<Int>) = fetchPeerKeys(userIds)

    /**
     * Goes through registerDevice, so it waits on the mutex and updates keyState.
     */
    suspend fun sync(userInitiated: Boolean) = registerDevice(userInitiated)

    /**
     * May generate and commit a new key pair when none is current.
     */
    @JvmStatic
    fun ownKey() = getOrCreateKey()
}
