/*
 * Keeps the signed-in user's story feed and own stories as observable state, fetched from the
 * stories API, decrypted per story and merged with locally queued view and reaction records.
 * refreshFeed pulls both lists and compares cacheGeneration and the user id to drop results that
 * arrive after a reset or a user switch. It then lays pending reactions over the data, publishes
 * the lists and arms an expiry cleanup. Reactions go into reactionOverrides and the feed at once,
 * then into a SharedPreferences queue that flushPendingViews posts with retries; startDownloads
 * and setReaction both claim the downloading flag with compareAndSet before starting a pass. Media
 * downloads write into tracked cache files that are released on every outcome except success.
 */
package app.media2

import android.content.Context
import android.content.SharedPreferences
import app.context.BatchFetchKeysJob
import app.context.DeviceKeyStore
import app.context.MediaKey
import app.context.StoryCrypto
import app.media2.builders.*
import com.plugin.data.MyStoryDto
import com.plugin.data.StoriesRepoApi
import com.plugin.data.StoryAudience
import com.plugin.data.StoryFeedItemDto
import com.plugin.data.StoryFeedOwnerDto
import com.plugin.data.StoryPersonDto
import com.plugin.data.StoryViewRequest
import com.plugin.data.TokenManager
import retrofit2.Response
import java.io.File
import java.text.Collator
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Process-wide singleton: every flow, cache and flag below is shared by all callers and lives as
 * long as the process.
 */
object StoryRepository {
    /**
     * Order matters: queued records and reactionOverrides store a reaction as its index in this
     * list, so reordering or removing entries changes what already stored indexes mean.
     */
    private val REACTION_EMOJIS: List<String> =
        listOf("\u2764\uFE0F", "😂", "😮", "😢", "👏", "🔥")

    /**
     * Passed as the first size argument of downloadToFile for plain media in resolveMediaFile: 64
     * × 1024 × 1024 = 67,108,864 bytes.
     */
    private const val CACHE_BYTES: Long = 64L * 1024L * 1024L

    // Pending view records older than this are dropped.
    private const val VIEW_TTL_MS: Long = 26L * 3_600_000L

    /**
     * Other users' stories grouped by owner; refreshFeed orders owners by their newest story,
     * latest first, and each owner's stories oldest first.
     */
    private val _storyFeed = MutableStateFlow<List<StoryOwner>>(emptyList())
    val storyFeed: StateFlow<List<StoryOwner>> = _storyFeed.asStateFlow()

    /**
     * The signed-in user's own stories, ordered by creation time, then by id for equal times.
     */
    private val _myStories = MutableStateFlow<List<MyStory>>(emptyList())
    val myStories: StateFlow<List<MyStory>> = _myStories.asStateFlow()

    // The expiry cleanup (CacheCleanupJob) drops expired stories from both lists in place.
    internal val storyFeedState: MutableStateFlow<List<StoryOwner>> get() = _storyFeed
    internal val myStoriesState: MutableStateFlow<List<MyStory>> get() = _myStories

    /** After a cleanup pass, the next one is set for the earliest expiry left. */
    fun onStoriesPruned() {
        scheduleCleanup()
    }

    /**
     * Goes from Idle to Loading (only before the first load) and then to Loaded or Failed;
     * resetState puts it back to Idle.
     */
    private val _syncStatus = MutableStateFlow<MediaResult>(IdleResult.INSTANCE)
    val syncStatus: StateFlow<SyncResult> = _syncStatus.asStateFlow()

    /**
     * The SupervisorJob keeps one failed launch (flush loop, cleanup, file release) from
     * cancelling the scope's other jobs.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Guards the user switch in refreshFeed, refreshJob, syncScheduled and every read-modify-write
     * of the pending-view preferences.
     */
    @JvmField
    val lock = Any()

    /**
     * Serialises isSessionValid, so only one syncJob runs at a time.
     */
    private val mutex = Mutex()

    /**
     * Accepts an absolute path of 1 to 500 characters drawn from letters, digits and ._~/-;
     * resolveMediaFile additionally rejects a leading // and any "..".
     */
    private val mediaPathPattern =
        Regex("^/[A-Za-z0-9._~/-]{1,500}$")

    val started = AtomicBoolean(false)

    /**
     * True while a flush-and-refresh loop runs; startDownloads clears it in finally once its loop
     * ends.
     */
    val downloading = AtomicBoolean(false)

    /**
     * Request flag for that loop: each pass clears it first, so setting it while a pass runs makes
     * the loop go round once more.
     */
    @Volatile
    var needsRefresh = false

    /**
     * startSync launches resetFlagJob only when this is false, and sets it under lock.
     */
    @Volatile
    var syncScheduled = false

    /**
     * Int.MIN_VALUE means no user seen yet; the first refreshFeed sets the id without resetting,
     * and any later change of user resets all state first.
     */
    @Volatile
    @JvmField
    var currentUserId = Int.MIN_VALUE

    /**
     * Per story id, the decrypted envelope and the user id, wrapped key and payload it came from;
     * an entry is reused only while all three still match.
     */
    private val feedViewCache = ConcurrentHashMap<Int, EncryptedPayload>()

    /**
     * Story id to the raw label set by setReaction; refreshFeed lays these over server data, so a
     * reaction the server has not yet recorded is not reverted by a refresh.
     */
    private val reactionOverrides = ConcurrentHashMap<Int, String>()

    @Volatile
    @JvmField
    var feedLoaded = false

    @Volatile
    var appContext: Context? = null

    /**
     * Incremented by resetState; refreshFeed captures it and discards its results if it changed
     * while network calls were suspended.
     */
    @Volatile
    private var cacheGeneration = 0

    /**
     * The scheduled expiry cleanup; it is replaced under lock, so at most one is pending.
     */
    private var refreshJob: Job? = null

    /**
     * Cached on first successful open by getPrefs.
     */
    @Volatile
    private var viewPrefs: SharedPreferences? = null

    /**
     * Returns true only when both requests succeed. When only one succeeds, only its list is
     * replaced and the other flow keeps its last value.
     */
    suspend fun refreshFeed(): Boolean {
        val userId = TokenManager.getUserId()
        if (userId <= 0 || !TokenManager.isLoggedIn()) {
            return false
        }
        // Double-checked: the unlocked test skips the lock on the common path, the locked one
        // keeps two concurrent refreshes from both resetting.
        if (currentUserId != userId) {
            synchronized(lock) {
                if (currentUserId != userId) {
                    // Coming from the initial Int.MIN_VALUE there is nothing from another user to
                    // clear, so no reset.
                    if (currentUserId != Int.MIN_VALUE) {
                        resetState()
                    }
                    currentUserId = userId
                }
            }
        }
        val generation = cacheGeneration

        // Once a feed has loaded, later refreshes leave the current status in place until they
        // finish.
        if (!feedLoaded) {
            _syncStatus.value = LoadingResult.INSTANCE
        }
        // A thrown request becomes null, which resultFor maps to NETWORK; CancellationException is
        // rethrown so the coroutine still stops.
        val feedResp = try {
            StoriesRepoApi.INSTANCE.api.feed()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val mineResp = try {
            StoriesRepoApi.INSTANCE.api.mine()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        // Both requests suspend, so a logout, user switch or resetState may have happened
        // meanwhile; results for a stale session are never published.
        if (generation != cacheGeneration || TokenManager.getUserId() != userId) {
            return false
        }

        val feedOk = feedResp?.isSuccessful == true
        val mineOk = mineResp?.isSuccessful == true
        if (!feedOk && !mineOk) {
            // feedResp ?: mineResp picks the first non-null response, so an HTTP status is
            // reported whenever one exists.
            _syncStatus.value = FailedResult(resultFor(feedResp ?: mineResp))
            return false
        }

        // Offset between the server clock (Date header) and the local clock, ignored below 5 s.
        val headerResp = if (feedOk) feedResp else mineResp
        // Example: a Date header 10 s ahead of the local clock gives rawSkew = +10,000, and
        // toTimeMs subtracts that from every server timestamp.
        val rawSkew = headerResp?.let {
            try {
                it.headers().getDate("Date")?.time
            } catch (e: Exception) {
                null
            }
        }?.minus(System.currentTimeMillis()) ?: 0L
        // A 3,000 ms difference becomes 0, so small clock noise shifts no times.
        val skew =
            if (rawSkew.absoluteValue < 5000L) 0L else rawSkew
        // Counts stories whose mapping returned null, which includes unknown media ids as well as
        // failed decryption.
        var decryptFailed = 0
        val feedUi = if (feedOk) {
            val feedOwners =
                feedResp?.body()?.owners.orEmpty()
            // Runs before mapping, so keys fetched here are available when each story is decrypted
            // below.
            prefetchSenderKeys(feedOwners, userId)
            feedOwners.mapNotNull { dto ->
                val person = dto.owner.toPerson()
                    ?: return@mapNotNull null
                // The user's own stories are skipped here; they arrive through mine() instead.
                if (person.userId == userId) {
                    return@mapNotNull null
                }
                val stories = dto.stories.orEmpty()
                    .mapNotNull { story ->
                        val mapped =
                            story.toStory(person.userId, userId, skew)
                        if (mapped == null) {
                            decryptFailed++
                        }
                        mapped
                    }
                    .sortedWith(compareBy<StoryRecord>(StoryRecord::createdAtMs, StoryRecord::id))
                // An owner whose stories all failed to map is dropped entirely.
                if (stories.isEmpty()) {
                    null
                } else {
                    StoryOwner(person, stories)
                }
            }
        } else {
            null
        }
        val mineUi = if (mineOk) {
            val stories = mineResp?.body()?.stories.orEmpty()
            stories.mapNotNull { story ->
                story.toMyStory(userId, skew)
            }.sortedWith(compareBy<MyStory>(MyStory::createdAtMs, MyStory::id))
        } else {
            null
        }

        // Decryption and key fetching also suspend, so the session is checked again before
        // publishing.
        if (generation != cacheGeneration || TokenManager.getUserId() != userId) {
            return false
        }
        val ctx = appContext
        // Queued records for this user become story id → label; without a context only the
        // in-memory overrides apply.
        val authoritative = if (ctx == null) {
            emptyMap<Int, String>()
        } else {
            loadViews(ctx)
                .filter { it.type == userId }
                .associate { it.index to it.label }
        }
        // putAll runs after the copy, so an in-memory override wins over a queued label for the
        // same story.
        val effectiveFeedViews =
            HashMap(authoritative)
                .also { it.putAll(reactionOverrides) }
        // Only owners with an affected story are copied. The result is sorted by newest story;
        // maxOf never sees an empty list because empty owners were dropped above.
        val titled = if (feedUi == null) {
            null
        } else {
            if (effectiveFeedViews.isEmpty()) {
                feedUi
            } else {
                feedUi.map { owner ->
                    if (owner.stories.none { it.id in effectiveFeedViews }) {
                        owner
                    } else {
                        owner.copy(stories = owner.stories.map { story ->
                            effectiveFeedViews[story.id]
                                ?.let { story.withReaction(it) }
                                ?: story
                        })
                    }
                }
            }
        }
            ?.sortedByDescending { owner -> owner.stories.maxOf { it.createdAtMs } }
        // A side whose request failed leaves its flow untouched.
        titled?.let { _storyFeed.value = it }
        mineUi?.let { _myStories.value = it }

        val active = buildSet {
            _storyFeed.value.forEach { addAll(it.stories.map(StoryRecord::id)) }
            addAll(_myStories.value.map(MyStory::id))
        }
        // Pruning runs only when both lists are complete; otherwise a failed request would make
        // its stories look gone and drop their cached keys and overrides.
        if (feedOk && mineOk) {
            feedViewCache.keys.retainAll(active)
            reactionOverrides.keys.retainAll(active)
        }

        feedLoaded = true
        // Loaded whenever the feed succeeded, even if mine failed; if only mine succeeded it is
        // Failed with the feed's error, which is NETWORK when feedResp is null.
        val result = when {
            feedOk -> LoadedResult(
                decryptFailed,
                System.currentTimeMillis()
            )
            else -> FailedResult(resultFor(feedResp))
        }
        _syncStatus.value = result
        scheduleCleanup()
        return feedOk && mineOk
    }

    @JvmStatic
    fun removeStory(id: Int) {
        if (id <= 0) {
            return
        }

        feedViewCache.remove(id)
        reactionOverrides.remove(id)
        _storyFeed.update { current ->
            current.mapNotNull { owner ->
                if (owner.stories.none { it.id == id }) {
                    return@mapNotNull owner
                }
                val stories = owner.stories.filterNot { it.id == id }
                stories
                    .takeIf { it.isNotEmpty() }
                    ?.let { owner.copy(stories = it) }
            }
        }
        _myStories.update { current ->
            current.filterNot { it.id == id }
        }
    }

    /**
     * Posts queued records oldest first, with up to three tries each and waits of 2 s and then 4 s
     * between them. A DONE record leaves the queue; RETRY after three tries, or LATER, stops the
     * flush and keeps that record and all later ones.
     */
    suspend fun flushPendingViews(context: Context) {
        val userId = TokenManager.getUserId()
        if (userId <= 0 || !TokenManager.isLoggedIn()) {
            return
        }
        val pending = loadViews(context)
            .filter { it.type == userId }

        for (view in pending) {
            var status = ViewStatus.RETRY
            repeat(3) { attempt ->
                if (status != ViewStatus.RETRY) {
                    return@repeat
                }
                status = postView(view)
                if (status == ViewStatus.RETRY && attempt < 2) {
                    delay((attempt + 1) * 2_000L)
                }
            }
            when (status) {
                // Re-reads the set under lock rather than reusing the loadViews snapshot, so a
                // record written since then is kept and only this raw string is removed.
                ViewStatus.DONE -> synchronized(lock) {
                    val prefs =
                        getPrefs(context)
                            ?: return@synchronized
                    val current =
                        getPending(prefs)
                    if (view.raw in current)
                        savePending(prefs, current - view.raw)
                }

                ViewStatus.RETRY, ViewStatus.LATER -> return

                else -> Unit
            }
        }
    }

    /**
     * Keeps the first profile per userId, then sorts by display name at PRIMARY collator strength,
     * so case and accents do not affect the order, e.g. "Émile" and "emile" compare equal.
     */
    fun dedupeAndSortOwners(
        contacts: List<UserProfile>
    ): List<UserProfile> {
        val collator =
            Collator.getInstance().apply { strength = Collator.PRIMARY }
        return contacts.distinctBy { it.userId }
            .sortedWith { a, b ->
                collator.compare(a.displayName, b.displayName)
            }
    }

    @JvmStatic
    fun resetState() {
        cacheGeneration++
        feedViewCache.clear()
        reactionOverrides.clear()
        _storyFeed.value = emptyList()
        _myStories.value = emptyList()
        _syncStatus.value = IdleResult.INSTANCE
        feedLoaded = false
        synchronized(lock) {
            refreshJob?.cancel()
            refreshJob = null
        }
    }

    private fun resultFor(response: Response<*>?): SyncError =
        when {
            response == null -> SyncError.NETWORK
            response.code() == 401 -> SyncError.SIGNED_OUT
            response.code() == 429 -> SyncError.RATE_LIMITED
            response.code() >= 500 -> SyncError.NETWORK
            else -> SyncError.SERVER
        }

    @JvmStatic
    fun startDownloads() {
        val t = appContext ?: return
        needsRefresh = true
        if (!downloading.compareAndSet(false, true)) {
            return
        }
        scope.launch {
            try {
                while (needsRefresh) {
                    needsRefresh = false
                    flushPendingViews(t)
                    refreshFeed()
                }
            } finally {
                downloading.set(false)
            }
        }
    }

    @JvmStatic
    fun startSync() {
        synchronized(lock) {
            if (syncScheduled) {
                return
            }
            syncScheduled = true
        }
        scope.launch { resetFlagJob() }
    }

    @JvmStatic
    fun setReaction(storyId: Int, emoji: String?) {
        if (storyId <= 0) {
            return
        }
        val userId = TokenManager.getUserId()
        if (userId <= 0) {
            return
        }
        if (_myStories.value.any { it.id == storyId }) {
            return
        }
        // "" = viewed without reaction, "-" = reaction cleared, otherwise an index into REACTION_EMOJIS.
        val raw = when {
            emoji == null -> ""
            emoji.isEmpty() -> "-"
            else -> REACTION_EMOJIS
                .indexOf(normalizeReaction(emoji) ?: return)
                .toString()
        }
        // Stored before the feed is updated, so a refreshFeed that runs meanwhile lays the same
        // label over its server data.
        val effective =
            reactionOverrides.compute(storyId) { _, _ -> raw } ?: return
        _storyFeed.update { current ->
            current.map { owner ->
                if (owner.stories.none {
                        it.id == storyId
                    }) {
                    return@map owner
                }
                owner.copy(stories = owner.stories.map { story ->
                    if (story.id == storyId) {
                        story.withReaction(effective)
                    } else {
                        story
                    }
                })
            }
        }
        // The on-screen change above happens even without a context; only queuing and sending need
        // one.
        val ctx = appContext ?: return
        scope.launch {
            upsertView(
                context = ctx,
                userId = userId,
                storyId = storyId,
                label = effective
            )
            // Then sent: the flush loop (pollLoopJob) runs unless a pass is already running, which
            // this request makes go once more.
            needsRefresh = true
            if (downloading.compareAndSet(false, true)) pollLoopJob(ctx)
        }
    }

    /**
     * "" keeps the current reaction, "-" clears it, and an index sets that emoji, while an index
     * out of range leaves it unchanged; every label marks the story viewed.
     */
    private fun StoryRecord.withReaction(raw: String): StoryRecord {
        var reaction = myReaction
        if (raw != "") {
            if (raw == "-") {
                reaction = null
            } else {
                raw.toIntOrNull()
                    ?.let { REACTION_EMOJIS.getOrNull(it) }
                    ?.let { reaction = it }
            }
        }
        return copy(viewed = true, myReaction = reaction)
    }

    /**
     * Takes the earliest positive expiry across both lists, skipping 0, which toTimeMs returns for
     * unknown times. With no expiry, any existing cleanup job is left running.
     */
    private fun scheduleCleanup() {
        val now = System.currentTimeMillis()
        val next = (_storyFeed.value
            .flatMap { owner ->
                owner.stories.map { it.expiresAtMs }
            } +
            _myStories.value.map { it.expiresAtMs })
            .filter { it > 0 }
            .minOrNull()
        next?.let {
            synchronized(lock) {
                refreshJob?.cancel()
                refreshJob = scope.launch {
                    CacheCleanupJob(it, now).run()
                }
            }
        }
    }

    fun releaseFile(file: File) {
        SnapCacheKt.releaseFile(file)
    }

    /**
     * Downloads a server-relative media path into a new tracked temp file. The file is returned
     * only on OK; on every other result, and on exceptions or cancellation, it is released.
     */
    suspend fun resolveMediaFile(
        context: Context,
        path: String,
        onProgress: OnStateChangedListener?
    ): UiState {
        val p = path.trim()
        // Example: "/media/a.jpg" passes; "/a/../b" matches the pattern but is rejected by the
        // ".." test, and "//host/x" by the leading-slashes test.
        if (!mediaPathPattern.matches(p)
            || p.startsWith("//")
            || p.contains("..")
        ) {
            return UiState.Done
        }
        val applicationContext =
            context.applicationContext
        val tmp =
            withContext(Dispatchers.IO) { SnapCacheKt.newSnapFile(applicationContext, "img") }
        SnapCacheKt.trackFile(tmp)
        var kept = false
        return try {
            val url = "https://www.service.example" + p
            when (coroutineScope {
                downloadToFile(
                    CACHE_BYTES,
                    onProgress,
                    tmp,
                    null,
                    url
                )
            }) {
                DownloadResult.OK -> {
                    kept = true
                    UiState.FileInput(tmp)
                }
                DownloadResult.FAILED -> UiState.Done
                DownloadResult.GONE -> UiState.Busy
                DownloadResult.DAMAGED -> UiState.Ready
            }
        } finally {
            if (!kept) {
                // NonCancellable lets the release finish even when the download was cancelled.
                withContext(NonCancellable + Dispatchers.IO) {
                    SnapCacheKt.releaseFile(tmp)
                }
            }
        }
    }

    /**
     * Downloads the encrypted bytes for a known media id into a .bin file sized by cipherSize,
     * decrypts them into a second file with the matching extension and returns that clear file.
     */
    suspend fun downloadMedia(
        context: Context,
        ownerId: String,
        mediaId: String,
        mediaKey: MediaKey,
        mime: String,
        isVideo: Boolean,
        onProgress: OnStateChangedListener?
    ): UiState {
        // Lowercased, so the id check, file names and URL all use one spelling.
        val normalized = mediaId.lowercase(Locale.ROOT)
        if (!StoryPayloadEncoder.DEFAULTS.isKnownMediaId(normalized)) {
            return UiState.Ready
        }
        val applicationContext =
            context.applicationContext
        val dir =
            withContext(Dispatchers.IO) {
                SnapCacheKt.getViewDir(applicationContext)
            }
        // Any image gets "img"; a video is "3gp" or "webm" for those two MIME types and "mp4" for
        // anything else.
        val ext = when {
            !isVideo -> "img"
            mime == "video/3gpp" -> "3gp"
            mime == "video/webm" -> "webm"
            else -> "mp4"
        }
        // The first 8 characters of a random UUID keep concurrent downloads of the same media from
        // sharing file names.
        val stamp = UUID.randomUUID().toString().take(8)
        val cipher = File(
            dir,
            "$ownerId-$normalized-$stamp.bin"
        )
        val clear = File(
            dir,
            "$ownerId-$normalized-$stamp.$ext"
        )
        SnapCacheKt.trackFile(cipher)
        SnapCacheKt.trackFile(clear)

        val size = mediaKey.cipherSize
        var decryptedOk = false
        return try {
            val url = "https://www.service.example/api/media/$normalized"
            when (coroutineScope {
                downloadToFile(
                    size,
                    onProgress,
                    cipher,
                    size,
                    url
                )
            }) {
                DownloadResult.OK -> {
                    onProgress?.onStateChanged(100, true)
                    // The caller's Job is handed to decryptMediaFile along with both files and the
                    // key.
                    val token = coroutineContext[Job]
                    val decrypted =
                        withContext(Dispatchers.IO) {
                            decryptMediaFile(
                                cipher,
                                clear,
                                mediaKey,
                                token
                            )
                        }
                    // If the caller was cancelled during decryption this throws, decryptedOk stays
                    // false, and finally deletes both files.
                    coroutineContext.ensureActive()
                    if (!decrypted) {
                        return UiState.Ready
                    }
                    decryptedOk = true
                    UiState.FileInput(clear)
                }
                DownloadResult.FAILED -> UiState.Done
                DownloadResult.GONE -> UiState.Busy
                DownloadResult.DAMAGED -> UiState.Ready
            }
        } finally {
            // On success the clear file is kept for the caller.
            if (decryptedOk) {
                // Only the encrypted copy is left to remove.
                scope.launch {
                    SnapCacheKt.releaseFile(cipher)
                }
            } else {
                withContext(
                    NonCancellable + Dispatchers.IO
                ) {
                    releaseFiles(
                        cipher,
                        clear
                    )
                }
            }
        }
    }

    /**
     * Returns the decrypted envelope for a story, from feedViewCache when user id, wrapped key and
     * payload all match, otherwise by fetching the media key and decrypting; returns null when an
     * input is missing or either step fails.
     */
    private suspend fun loadDecryptedMedia(
        storyId: Int,
        userId: Int,
        mediaId: String,
        wrapped: String?,
        keyUserId: String?,
        payload: String?,
        ownerId: Int
    ): StoryPayloadEncoder? {
        if (storyId <= 0 || wrapped == null || payload == null) {
            return null
        }

        feedViewCache[storyId]?.let { cached ->
            if (cached.id == userId &&
                cached.wrapped == wrapped &&
                cached.payload == payload
            ) {
                return cached.key
            }
        }
        val keyBytes = StoryCrypto.fetchMediaKey(
            wrapped,
            keyUserId,
            mediaId,
            userId,
            ownerId
        ) ?: return null
        val key = try {
            StoryPayloadEncoder.DEFAULTS.decryptStory(keyBytes, mediaId, userId, payload)
        } finally {
            // Zeroes the raw key bytes in finally, so they are cleared even when decryptStory
            // throws.
            keyBytes.fill(0)
        }
        key ?: return null
        feedViewCache[storyId] = EncryptedPayload(
            id = userId,
            wrapped = wrapped,
            payload = payload,
            key = key
        )
        return key
    }

    // Reads the pending view records, dropping unparsable and expired ones.
    private fun loadViews(
        context: Context
    ): List<PendingSnap> {
        // Held for the whole read and rewrite. The 0..VIEW_TTL_MS range also drops records stamped
        // in the future: a record 27 h old, or one with negative age, is removed.
        synchronized(lock) {
            val prefs =
                getPrefs(context)
                    ?: return emptyList<PendingSnap>()
            val raw = getPending(prefs)
            val now = System.currentTimeMillis()
            val parsed = raw.mapNotNull(::parseViewRecord)
                .filter { now - it.timestamp in 0..VIEW_TTL_MS }
                .sortedBy(PendingSnap::timestamp)
            // Writes back only when something was dropped, keeping each survivor's original raw
            // string.
            if (parsed.size != raw.size) {
                savePending(prefs, parsed.mapTo(HashSet(), PendingSnap::raw))
            }
            return parsed
        }
    }

    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences? {
        var prefs = viewPrefs
        if (prefs == null) {
            prefs = try {
                context.getSharedPreferences("p5_story_views", Context.MODE_PRIVATE)
                    .also { viewPrefs = it }
            } catch (e: Exception) {
                null
            }
        }
        return prefs
    }

    @JvmStatic
    fun getPending(prefs: SharedPreferences): Set<String> {
        val pending = try {
            prefs.getStringSet("pending", null)?.toSet()
        } catch (e: Exception) {
            null
        }
        return pending ?: emptySet()
    }

    @JvmStatic
    fun savePending(prefs: SharedPreferences, pending: Set<String>) {
        try {
            if (pending.isEmpty()) {
                prefs.edit().remove("pending").commit()
            } else {
                prefs.edit().putStringSet("pending", HashSet(pending)).commit()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Passes the story's owner as loadDecryptedMedia's userId and the signed-in user as its
     * ownerId; returns null for an unknown media id or an undecryptable story, which refreshFeed
     * counts.
     */
    private suspend fun StoryFeedItemDto.toStory(
        userId: Int,
        viewerId: Int,
        skew: Long
    ): StoryRecord? {
        val normalized = mediaId
            ?.lowercase(Locale.ROOT)
            ?.takeIf { StoryPayloadEncoder.DEFAULTS.isKnownMediaId(it) }
            ?: return null
        val payload =
            loadDecryptedMedia(
                storyId = id,
                userId = userId,
                mediaId = normalized,
                wrapped = wrapped,
                keyUserId = senderKeyId,
                payload = payloadEnv,
                ownerId = viewerId
            ) ?: return null
        return StoryRecord(
            id = id,
            userId = userId,
            mediaId = normalized,
            envelope = payload,
            createdAtMs = createdAt.toTimeMs(skew = skew),
            expiresAtMs = expiresAt.toTimeMs(skew = skew),
            viewed = viewed,
            myReaction = normalizeReaction(myReaction),
            sizeBytes = bytes
        )
    }

    /**
     * Unlike feed stories, an own story is kept when its payload cannot be decrypted (payload is
     * then null).
     */
    private suspend fun MyStoryDto.toMyStory(
        userId: Int,
        skew: Long
    ): MyStory? {
        val normalized = mediaId
            ?.lowercase(Locale.ROOT)
            ?.takeIf { StoryPayloadEncoder.DEFAULTS.isKnownMediaId(it) }
            ?: return null
        if (id <= 0) {
            return null
        }
        val payload =
            loadDecryptedMedia(
                storyId = id,
                userId = userId,
                mediaId = normalized,
                wrapped = wrapped,
                keyUserId = senderKeyId,
                payload = payloadEnv,
                ownerId = userId
            )
        // Viewers whose id is missing or ≤ 0 are dropped by toPerson.
        val viewers = this.viewers.orEmpty().mapNotNull { viewer ->
            StoryPersonDto(
                viewer.id,
                viewer.username,
                viewer.name,
                viewer.avatarUrl
            ).toPerson()?.let { person ->
                StoryViewer(
                    profile = person,
                    viewedAtMs = viewer.viewedAt.toTimeMs(
                        skew = skew
                    ),
                    reaction = normalizeReaction(viewer.reaction)
                )
            }
        }
        // viewCount is at least the number of parsed viewers: a count of 2 with 3 viewers gives 3.
        return MyStory(
            id = id,
            mediaId = normalized,
            payload = payload,
            audience = StoryAudience.fromWire(audience),
            createdAtMs = createdAt.toTimeMs(skew = skew),
            expiresAtMs = expiresAt.toTimeMs(skew = skew),
            sizeBytes = bytes,
            viewCount = maxOf(viewCount, viewers.size),
            viewers = viewers
        )
    }

    // Fetches sender keys for owners whose stories are not already decryptable.
    private suspend fun prefetchSenderKeys(
        owners: List<StoryFeedOwnerDto>,
        userId: Int
    ) {
        // An owner is added at its first story that is neither cached nor covered by the stored
        // sender key id (compared lowercase); break skips that owner's remaining stories.
        val stale = LinkedHashSet<Int>()
        for (dto in owners) {
            val ownerId = dto.owner?.id ?: continue
            if (ownerId <= 0 || ownerId == userId) {
                continue
            }
            for (story in dto.stories.orEmpty()) {
                val cached = feedViewCache[story.id]
                if (cached != null &&
                    cached.id == ownerId &&
                    cached.wrapped == story.wrapped &&
                    cached.payload == story.payloadEnv
                ) {
                    continue
                }
                val knownKeyId = try {
                    DeviceKeyStore.senderKeyFor(ownerId)?.keyId
                } catch (e: Exception) {
                    null
                }
                if (knownKeyId != null &&
                    knownKeyId == story.senderKeyId?.lowercase(Locale.ROOT)
                ) {
                    continue
                }
                stale.add(ownerId)
                break
            }
        }
        // Requests go in batches of 200 owners, e.g. 450 owners → 200, 200, 50; a failed batch is
        // ignored, and those stories then simply fail to decrypt.
        for (chunk in stale.toList().chunked(200)) {
            try {
                withContext(Dispatchers.IO) { BatchFetchKeysJob(chunk).invokeSuspend() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
    }

    internal fun StoryPersonDto?.toPerson(): UserProfile? {
        // Null or non-positive ids give null. A missing or blank name falls back to the trimmed
        // username, and a blank avatar URL becomes null.
        if (this == null || id <= 0) {
            return null
        }
        val handle =
            username?.trim().orEmpty()
        val nick =
            name?.trim()?.ifEmpty { handle } ?: handle
        return UserProfile(
            id,
            handle,
            nick,
            avatarUrl?.takeIf { it.isNotBlank() }
        )
    }

    // Parses a server timestamp and shifts it onto the local clock.
    private fun String?.toTimeMs(skew: Long): Long {
        // Tries an ISO-8601 instant first, then the first 19 characters as UTC with a 'T' or a
        // space separator; blank or unparsable text gives 0.
        val wire = if (isNullOrBlank()) {
            0L
        } else {
            val text = trim()
            try {
                Instant.parse(text).toEpochMilli()
            } catch (e: Exception) {
                var parsed = 0L
                for (pattern in arrayOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss")) {
                    try {
                        val format = SimpleDateFormat(pattern, Locale.US)
                        format.timeZone = TimeZone.getTimeZone("UTC")
                        format.isLenient = false
                        val date = format.parse(text.take(19))
                        if (date != null) {
                            parsed = date.time
                            break
                        }
                    } catch (ignored: Exception) {
                    }
                }
                parsed
            }
        }
        // A 0 result stays 0 instead of being shifted by the skew.
        return if (wire > 0) wire - skew else 0L
    }

    /**
     * Trims, maps the heart written without the U+FE0F variation selector to the first entry
     * (which has it), and returns null for anything not in the list.
     */
    private fun normalizeReaction(raw: String?): String? {
        val emoji =
            raw?.trim()
                ?: return null
        if (emoji == "\u2764") {
            return REACTION_EMOJIS[0]
        }
        return emoji.takeIf(REACTION_EMOJIS::contains)
    }

    suspend fun isSessionValid(): Boolean =
        mutex.withLock {
            withContext(Dispatchers.IO) {
                syncJob()
            }
        }

    // Record format: "userId|storyId|timestamp|label".
    @JvmStatic
    fun parseViewRecord(raw: String): PendingSnap? {
        // A label containing '|' yields more than four parts and is rejected. The story id must be
        // positive and the label "", "-" or an index 0..5: "7|42|1000|3" parses, "7|42|1000|9"
        // does not.
        val parts =
            raw.split('|')
        if (parts.size != 4) {
            return null
        }
        val type =
            parts[0].toIntOrNull() ?: return null
        val story =
            parts[1].toIntOrNull()
                ?.takeIf { it > 0 }
                ?: return null
        val timestamp =
            parts[2].toLongOrNull() ?: return null
        val label =
            parts[3]
        val valid =
            label == "" ||
                    label == "-" ||
                    label.toIntOrNull()
                        ?.takeIf(REACTION_EMOJIS.indices::contains) != null
        if (!valid) {
            return null
        }
        return PendingSnap(
            type = type,
            index = story,
            timestamp = timestamp,
            label = label,
            raw = raw
        )
    }

    private suspend fun postView(
        view: PendingSnap
    ): ViewStatus {
        return try {
            // "" sends a null reaction, "-" sends an empty string, and an index sends that emoji.
            val reaction = when (view.label) {
                "" ->
                    StoryViewRequest(null)

                "-" ->
                    StoryViewRequest("")

                else ->
                    StoryViewRequest(
                        REACTION_EMOJIS[view.label.toInt()]
                    )
            }
            // 2xx is DONE, 401 and 426 are LATER, 408, 425 and 429 are RETRY, other 4xx count as
            // DONE so a refused record leaves the queue, and 5xx or exceptions are RETRY.
            when (StoriesRepoApi.INSTANCE.api.view(view.index, reaction).code()) {
                in 200..299 ->
                    ViewStatus.DONE

                401, 426 ->
                    ViewStatus.LATER

                408, 425, 429 ->
                    ViewStatus.RETRY

                in 400..499 ->
                    ViewStatus.DONE

                else ->
                    ViewStatus.RETRY
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ViewStatus.RETRY
        }
    }

    /**
     * What postView's answer means for a queued view: DONE (sent, or refused for good), RETRY (try
     * again in this flush) or LATER (stop flushing until a later one).
     */
    private enum class ViewStatus { DONE, RETRY, LATER }

    /** The viewer's reaction buttons read this list (Reactions.EMOJIS), in this order. */
    internal val reactionEmojis: List<String> get() = REACTION_EMOJIS

    /** The story composer's name for [StoryUploader.releaseMedia]: drops a picked or handed-over media file. */
    @JvmStatic
    fun clearThumbnail(media: DebouncedTimer?) = StoryUploader.releaseMedia(media)

    // Second names its callers use (first-commit names), session 3 tasksAL

    fun deleteFileTree(file: File) = releaseFile(file)
    // Second names its callers use (first-commit names)
    var context: Context?
        get() = appContext
        set(value) {
            // Writes the same field as appContext, which refreshFeed, startDownloads and
            // setReaction read.
            appContext = value
        }
    // Second names its callers use (first-commit names; s3r-media)
    val syncStatusState get() = syncStatus

}
