package com.plugin.data

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.context.InMemoryPrefs

object TokenManager {
    private const val TAG = "TokenManager"
    private const val PREFS_FILE = "gp_secure_prefs"
    private const val KEY_ACCESS_TOKEN = "access_token"
    private const val KEY_REFRESH_TOKEN = "refresh_token"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_USERNAME = "username"
    private const val KEY_NAME = "name"
    private const val KEY_AVATAR_URL = "avatar_url"
    private const val KEY_IS_ADMIN = "is_admin"
    private const val KEY_EXPIRED_FLAG = "session_expired_pending"

    /** Pauses between the open attempts made by [init]. */
    private val INIT_RETRY_PAUSES_MS = longArrayOf(150L, 400L)

    /** Pauses between the open attempts made after startup. */
    private val LATER_RETRY_PAUSES_MS = longArrayOf(250L)

    @Volatile private var appContext: Context? = null

    /** The encrypted store, or an in-memory stand-in while it cannot be opened. */
    @Volatile private var prefs: SharedPreferences = InMemoryPrefs(null)

    /** True while the encrypted store could not be opened and the file is kept for a later retry. */
    @Volatile private var deferred = false

    /** True when the secure store could not be opened at startup. */
    @Volatile
    var storageRecovered: Boolean = false
        private set

    fun init(context: Context) {
        val app = context.applicationContext
        appContext = app
        val opened = openWithRetry(app, INIT_RETRY_PAUSES_MS)
        if (opened != null) {
            prefs = opened
        } else {
            // Run signed out on an in-memory store; the file is left untouched.
            Log.w(TAG, "Secure prefs unavailable — signed out for now; the file is kept for a later retry")
            // Later writes land only in memory until claimStoreForSignIn or retryDeferredOpen
            // opens the file.
            deferred = true
            // Stays true until consumed, or cleared once the file opens later.
            storageRecovered = true
            prefs = InMemoryPrefs(null)
        }
    }

    /** Runs [block], returning [fallback] when it throws. */
    private fun <T> read(fallback: T, block: () -> T): T = try {
        block()
    } catch (e: Exception) {
        Log.w(TAG, "read failed", e)
        fallback
    }

    private fun openEncrypted(context: Context): SharedPreferences {
        return EncryptedSharedPreferences.create(
            context,
            PREFS_FILE,
            MasterKey.Builder(context).apply { setKeyScheme(MasterKey.KeyScheme.AES256_GCM) }.build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /** Opens the store, pausing before each retry; null when every attempt failed. */
    private fun openWithRetry(context: Context, pauses: LongArray): SharedPreferences? {
        var lastError: Exception? = null
        // Makes pauses.size + 1 attempts: the init pauses give three tries, sleeping 150 then 400
        // ms, so up to 550 ms of blocking plus open time.
        for (attempt in 0..pauses.size) {
            if (attempt > 0) SystemClock.sleep(pauses[attempt - 1])
            try {
                return openEncrypted(context)
            } catch (e: Exception) {
                lastError = e
            }
        }
        Log.w(TAG, "Secure prefs could not be opened (${pauses.size + 1} attempts)", lastError)
        return null
    }

    /** Deletes the unreadable file and opens a fresh one. */
    private fun recreate(context: Context): SharedPreferences? {
        Log.w(TAG, "Secure prefs still unreadable at sign-in — recreating the file")
        try {
            context.deleteSharedPreferences(PREFS_FILE)
        } catch (e: Exception) {
            Log.w(TAG, "delete failed", e)
        }
        return openWithRetry(context, LATER_RETRY_PAUSES_MS)
    }

    fun isLoggedIn(): Boolean = getAccessToken() != null

    fun saveSession(
        accessToken: String,
        refreshToken: String,
        userId: Int,
        username: String,
        name: String?,
        avatarUrl: String?,
        isAdmin: Int = 0
    ) {
        // Must run before the writes below, or the new session would go to the in-memory store and
        // be lost.
        if (deferred) claimStoreForSignIn(userId)
        prefs.edit()
            .remove(KEY_EXPIRED_FLAG)
            .putString(KEY_ACCESS_TOKEN, accessToken)
            .putString(KEY_REFRESH_TOKEN, refreshToken)
            .putInt(KEY_USER_ID, userId)
            .putString(KEY_USERNAME, username)
            .putString(KEY_NAME, name ?: "")
            .putString(KEY_AVATAR_URL, avatarUrl ?: "")
            .putInt(KEY_IS_ADMIN, isAdmin)
            .apply()
    }

    fun clearAll() {
        // Written synchronously, so the cleared state is on disk when this returns.
        prefs.edit().clear().commit()
    }

    fun saveAccessToken(token: String) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, token).apply()
    }

    fun saveRefreshToken(token: String) {
        prefs.edit().putString(KEY_REFRESH_TOKEN, token).apply()
    }

    fun getAccessToken(): String? = read(null) { prefs.getString(KEY_ACCESS_TOKEN, null) }

    fun getRefreshToken(): String? = read(null) { prefs.getString(KEY_REFRESH_TOKEN, null) }

    fun getUserId(): Int = read(-1) { prefs.getInt(KEY_USER_ID, -1) }

    fun getUsername(): String? = read(null) { prefs.getString(KEY_USERNAME, null) }

    fun getName(): String? = read(null) { prefs.getString(KEY_NAME, null)?.takeIf { !it.isBlank() } }

    fun getAvatarUrl(): String? = read(null) { prefs.getString(KEY_AVATAR_URL, null)?.takeIf { !it.isBlank() } }

    fun saveName(name: String) {
        prefs.edit().putString(KEY_NAME, name).apply()
    }

    fun saveAvatarUrl(url: String) {
        prefs.edit().putString(KEY_AVATAR_URL, url).apply()
    }

    /**
     * Only the value 1 means admin; any other stored int reads as false.
     */
    fun isAdmin(): Boolean = read(0) { prefs.getInt(KEY_IS_ADMIN, 0) } == 1

    fun setAdmin(isAdmin: Int) {
        prefs.edit().putInt(KEY_IS_ADMIN, isAdmin).apply()
    }

    /** setAdmin(Int) for ProfileFragment's flag: true is stored as 1. */
    fun setAdmin(isAdmin: Boolean) = setAdmin(if (isAdmin) 1 else 0)

    /** Clears the session and flags it as expired. */
    fun markSessionExpired() {
        prefs.edit()
            .clear()
            .putBoolean(KEY_EXPIRED_FLAG, true)
            .commit() // synchronous
    }

    /** Consume-once read, fail-open to `false`. */
    fun consumeSessionExpired(): Boolean {
        val expired = read(false) { prefs.getBoolean(KEY_EXPIRED_FLAG, false) }
        // Removing the flag makes it report true at most once per expiry.
        if (expired) prefs.edit().remove(KEY_EXPIRED_FLAG).apply()
        return expired
    }

    fun consumeStorageRecovered(): Boolean {
        val recovered = storageRecovered
        storageRecovered = false
        return recovered
    }

    /** The stored session's user id, or -1 when there is none or it cannot be read. */
    private fun sessionUserId(preferences: SharedPreferences): Int {
        var uid = -1
        try {
            // A user id left without an access token does not count as a session.
            if (preferences.getString(KEY_ACCESS_TOKEN, null) != null) {
                uid = preferences.getInt(KEY_USER_ID, -1)
            }
        } catch (_: Exception) {}
        return uid
    }

    /**
     * Opens the deferred store for a sign-in, recreating the file if it still cannot
     * be opened. Local data is wiped unless the stored session belongs to [uid].
     */
    private fun claimStoreForSignIn(uid: Int) {
        val ctx = appContext ?: return
        var survived = false
        synchronized(storeLock) {
            if (!deferred) return
            var opened = openWithRetry(ctx, LATER_RETRY_PAUSES_MS)
            // Decided before any recreate, so a recreated file never counts as the same user's
            // session.
            survived = opened != null && sessionUserId(opened) == uid
            if (opened == null) opened = recreate(ctx)
            // Even when recreating fails, deferred is cleared so no further retries run; the
            // session then lives in memory only.
            prefs = opened ?: InMemoryPrefs(null)
            deferred = false
            storageRecovered = false
        }
        // Runs after the lock is released and before saveSession writes the new session.
        if (!survived) LocalData.wipe(ctx, keepKeys = false)
    }

    private val storeLock = Any()

    /** Retries opening the store that could not be opened at startup. */
    fun retryDeferredOpen() {
        // Unlocked fast path; the check is repeated under storeLock because another thread may
        // have opened the store meanwhile.
        if (!deferred) return
        val ctx = appContext ?: return
        synchronized(storeLock) {
            if (!deferred) return
            // On failure the store stays deferred, so a later call can try again.
            val opened = openWithRetry(ctx, LATER_RETRY_PAUSES_MS) ?: return
            prefs = opened
            deferred = false
            storageRecovered = false
            Log.i(TAG, "Secure prefs opened on retry — session restored")
        }
    }

    /** The signed-in user's id (-1 when signed out), for Kotlin callers that read it as a property. */
    val userId: Int
        @JvmName("userIdValue") get() = getUserId()

    /** The signed-in user's username, or null. */
    val username: String?
        @JvmName("usernameValue") get() = getUsername()

    /** The signed-in user's avatar path, or null when none is set. */
    val avatarUrl: String?
        @JvmName("avatarUrlValue") get() = getAvatarUrl()

    // Second names its callers use (first-commit names)
    val isLoggedIn: Boolean
        @JvmName("isLoggedInValue") get() = isLoggedIn()
}
