package app.media2

import android.content.Context
import android.content.SharedPreferences
import app.chat.ui.ContactFlows
import com.plugin.data.MediaRepo
import com.plugin.data.TokenManager
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Records locally which snaps were opened and reports them to the server.
 *
 * A view is written to preferences first and sent later by [flush]. Entries
 * are dropped once the server has accepted or refused them, and expire after
 * a week.
 */
object SnapViewTracker {

    private const val PREFS = "p41c_snap_views"
    private const val KEY_PENDING = "pending"
    /**
     * Seven days in milliseconds: 7 × 86,400,000 = 604,800,000.
     */
    private const val MAX_AGE_MS = 7L * 24L * 60L * 60L * 1000L
    private const val MAX_ATTEMPTS = 3
    private const val ATTEMPT_BACKOFF_MS = 2000L

    @JvmField
    val lock = Any()
    internal val flushing = AtomicBoolean(false)

    /** Set once the app has added this tracker's socket and wipe listeners (PlugInApp). */
    val started = AtomicBoolean(false)

    // Set on every flush request, so a running flush knows to go once more.
    @Volatile
    internal var flushRequested = false

    // Pending entries are "<userId>:<mediaId>:<viewedAt>".
    //
    // Storing the owner per entry keeps a snap left over from one account from
    // being counted against a different one that signs in later on the same
    // device: entries are only sent when their own account flushes.
    private data class Entry(
        val raw: String,
        val userId: Int,
        val mediaId: String,
        val viewedAt: Long,
    )

    /**
     * RETRY is tried again up to MAX_ATTEMPTS within one flush; LATER stops the flush at once
     * without another call.
     */
    private enum class Send {
        /** Answered; the entry can be dropped. */
        DONE,

        /** Failed for now; worth another attempt. */
        RETRY,

        /** Cannot be sent yet, but is not definitively rejected. */
        LATER,
    }

    // Opened on first use and cached.
    @Volatile
    private var prefs: SharedPreferences? = null

    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences? = prefs ?: try {
        context.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .also { prefs = it }
    // Preferences that cannot be opened mean nothing is tracked.
    } catch (e: Exception) {
        null
    }

    // A colon in an id would break the encoding, so an id with a colon, a slash
    // or whitespace, or longer than 128 characters, is dropped rather than half
    // parsed and filed against the wrong snap.
    private fun validId(id: String): Boolean =
        id.isNotBlank() && id.length <= 128 && id.none { it == ':' || it == '/' || it.isWhitespace() }

    private fun parse(raw: String): Entry? {
        val parts = raw.split(':')
        if (parts.size != 3) return null
        val userId = parts[0].toIntOrNull() ?: return null
        val viewedAt = parts[2].toLongOrNull() ?: return null
        if (!validId(parts[1])) return null
        return Entry(raw, userId, parts[1], viewedAt)
    }

    private fun read(prefs: SharedPreferences): Set<String> =
        try {
            // Copied because the set preferences hand back must not be changed by the caller.
            prefs.getStringSet(KEY_PENDING, null)?.toSet().orEmpty()
        } catch (e: Exception) {
            emptySet()
        }

    private fun write(prefs: SharedPreferences, entries: MutableSet<String>) {
        try {
            if (entries.isEmpty()) {
                prefs.edit().remove(KEY_PENDING).commit()
            } else {
                // Stored as a copy of the caller's set.
                prefs.edit().putStringSet(KEY_PENDING, HashSet(entries)).commit()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Note that [mediaId] was just opened, so it can be counted for the account
     * that belongs to it. Returns immediately; the write happens in the
     * background.
     */
    fun recordView(context: Context, mediaId: String) {
        // The user id is read now, not in the background write, so a view made before an account
        // switch stays with the account that opened it.
        val appContext = context.applicationContext
        val userId = TokenManager.userId
        // Nothing is recorded without a user id or with an invalid media id.
        if (userId <= 0 || !validId(mediaId)) return
        ContactFlows.contactsFlow.launch(Dispatchers.IO) {
            val prefs = getPrefs(appContext) ?: return@launch
            val now = System.currentTimeMillis()
            synchronized(lock) {
                val entries = read(prefs).toHashSet()
                // A snap already waiting for this account is not added again.
                val already = entries.any { parse(it)?.let { e -> e.userId == userId && e.mediaId == mediaId } == true }
                if (!already) {
                    entries.add("${userId}:${mediaId}:$now")
                    write(prefs, entries)
                }
            }
            // Then sent, as the compiled form of this record (PersistSnapEntry) does.
            requestFlush(appContext)
        }
    }

    /**
     * Starts a background flush unless one is already running; a request made
     * while it runs makes it go once more.
     */
    fun requestFlush(context: Context) {
        val appContext = context.applicationContext
        // The flag is set before the check, so a flush that is already running sees it and makes
        // another pass.
        flushRequested = true
        if (!flushing.compareAndSet(false, true)) return
        ContactFlows.contactsFlow.launch(Dispatchers.IO) {
            try {
                do {
                    // Cleared before the pass, so a request arriving during this flush sets it
                    // again and the loop repeats.
                    flushRequested = false
                    flush(appContext)
                } while (flushRequested)
            } finally {
                // In finally so a failed or cancelled flush cannot leave the guard set and block
                // every later flush.
                flushing.set(false)
            }
        }
    }

    /**
     * Send the views waiting for the signed-in account, oldest first, stopping
     * at the first one that cannot be sent yet.
     */
    suspend fun flush(context: Context) {
        val userId = TokenManager.userId
        // Signed out means nobody is counted for anything.
        if (userId <= 0 || !TokenManager.isLoggedIn) return

        // Read the backlog and drop expired or unreadable entries in one step.
        val held = synchronized(lock) {
            val prefs = getPrefs(context) ?: return@synchronized emptyList()
            val all = read(prefs)
            val now = System.currentTimeMillis()
            // Entries of every account are pruned here, not just the signed-in one. An entry
            // stamped later than now has a negative age and is kept.
            val valid = all.mapNotNull { raw ->
                parse(raw)?.takeIf { now - it.viewedAt <= MAX_AGE_MS }
            }.sortedBy { it.viewedAt }
            // Persist the pruned backlog.
            if (valid.size != all.size) {
                val rest = valid.mapTo(HashSet()) { it.raw }
                write(prefs, rest)
            }
            valid
        }

        // Other accounts' entries stay stored until their own account flushes or they expire.
        for (entry in held.filter { it.userId == userId }) {
            var attempts = 1
            var outcome = postView(entry.mediaId)
            while (outcome == Send.RETRY && attempts < MAX_ATTEMPTS) {
                // The wait grows with each try: 2000 ms, then 4000 ms, so at most three calls and
                // 6 s of waiting per entry. The lock is not held while waiting.
                delay(ATTEMPT_BACKOFF_MS * attempts)
                attempts++
                outcome = postView(entry.mediaId)
            }
            // Anything but DONE stops here; the entry waits for a later flush.
            if (outcome != Send.DONE) break
            synchronized(lock) {
                val prefs = getPrefs(context) ?: return@synchronized
                // Re-read under the lock, since views recorded during the send must not be lost;
                // only this exact entry is removed.
                val all = read(prefs).toHashSet()
                if (all.remove(entry.raw)) write(prefs, all)
            }
        }
    }

    private suspend fun postView(mediaId: String): Send {
        val response = try {
            MediaRepo.api.viewed(mediaId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Timeout or no network: try again later.
            return Send.RETRY
        }
        // The specific 4xx codes must come before the 400..499 range, since the first matching
        // branch wins.
        return when (response.code()) {
            in 200..299 -> Send.DONE
            // Not signed in, or the build is refused; the entry stays.
            401, 426 -> Send.LATER
            // Timed out, too early or rate-limited.
            408, 425, 429 -> Send.RETRY
            // The view was not counted, but trying again would be rejected the
            // same way, so the entry is dropped.
            in 400..499 -> Send.DONE
            else -> Send.RETRY
        }
    }

    // The names the compiled writers (PersistSnapEntry, StoryEventHandler's prune) use for
    // parse, read and write; the parsed entry is handed over as a RawMediaEntry (type is the user id).

    @JvmStatic
    fun parseEntry(raw: String): RawMediaEntry? =
        parse(raw)?.let { RawMediaEntry(it.raw, it.userId, it.mediaId, it.viewedAt) }

    @JvmStatic
    fun readPending(prefs: SharedPreferences): Set<String> = read(prefs)

    @JvmStatic
    fun writePending(prefs: SharedPreferences, entries: HashSet<String>) {
        write(prefs, entries)
    }

    /** The compiled writer's name for [requestFlush]: send what is now pending. */
    @JvmStatic
    fun start(context: Context) {
        requestFlush(context)
    }

    // Second names its callers use (first-commit names)
    internal val flushScheduled get() = flushing

    suspend fun sendPendingViews(context: Context) = flush(context)

    fun load(context: Context) = requestFlush(context)
}
