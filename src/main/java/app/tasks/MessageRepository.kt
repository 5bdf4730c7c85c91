package app.tasks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media2.SnapSender
import app.media2.SnapViewCache
import app.media2.VoiceSender
import com.plugin.data.ApiService
import com.plugin.data.DmScreenshotState
import com.plugin.data.MessageDto
import com.plugin.data.MessageLock
import com.plugin.data.PassphraseStore
import com.plugin.data.RetrofitClient
import com.plugin.data.SocketManager
import com.plugin.data.TokenManager
import com.plugin.data.UserDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap

class ChatViewModel : ViewModel() {

    val apiService: ApiService = RetrofitClient.instance

    // ── Thread-safe state (lock guards TreeMap + pendingMessages + pendingLastIds) ──
    @JvmField
    val lock = Any()
    val messagesById = TreeMap<Long, MessageDto>()
    @JvmField
    val pendingMessages = LinkedHashMap<String, MessageDto>()
    private val pendingLastIds = HashMap<String, Long>()

    // ── Observable state ───────────────────────────────────────────────

    private val _messagesFlow = MutableStateFlow<List<MessageDto>>(emptyList())
    fun getMessagesFlow(): StateFlow<List<MessageDto>> = _messagesFlow

    private val _loadingOlder = MutableStateFlow(false)
    fun getIsLoadingOlder(): StateFlow<Boolean> = _loadingOlder

    private val _loadingNewer = MutableStateFlow<UserDto?>(null)
    fun getIsLoadingNewer(): StateFlow<UserDto?> = _loadingNewer

    /**
     * Holds the chat peer's id (see isRelevantToChat); -1 makes the public entry points return
     * early.
     */
    var currentUserId: Int = -1

    private val _connected = MutableStateFlow(true)
    fun getIsConnected(): StateFlow<Boolean> = _connected

    private val _typingUserFlow = MutableStateFlow(false)
    fun getIsTyping(): StateFlow<Boolean> = _typingUserFlow

    private val _reading = MutableStateFlow(false)
    fun getIsReading(): StateFlow<Boolean> = _reading

    val _selectedMessage = MutableStateFlow<MessageDto?>(null)
    fun getSelectedMessageFlow(): StateFlow<MessageDto?> = _selectedMessage

    private val pendingDeliveries = HashSet<Long>()

    private val _screenshotStateFlow = MutableStateFlow(DmScreenshotState())
    fun getScreenshotStateFlow(): StateFlow<DmScreenshotState> = _screenshotStateFlow

    // ── Dedup & retry bookkeeping ──────────────────────────────────────

    val decryptedCache = ConcurrentHashMap<Long, MessageDto>()
    private val deliveredIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    val readIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    private val decryptRetryAt = ConcurrentHashMap<Long, Long>()
    private val decryptSemaphore = Semaphore(2)

    // ── Field-level decryption cache (keyed by encrypted content string) ──

    val envelopeCache = ConcurrentHashMap<String, String>()
    val decryptedOverrides = ConcurrentHashMap<String, String>()
    val decryptFailures = ConcurrentHashMap<String, Int>()
    private val decryptQueued: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val decryptQueue = ArrayDeque<String>()
    private var decryptInFlight = 0

    val decryptFailureTimes = ConcurrentHashMap<String, Long>()
    val _unreadCount = MutableStateFlow(0)
    val unreadCount: StateFlow<Int> = _unreadCount

    companion object {
        private const val MAX_DECRYPT_CONCURRENCY = 3
        private const val MAX_DECRYPT_QUEUE = 120
        private const val MAX_PAGES = 10

        /** The time now as the server writes it (ISO-8601, UTC), for rows made before the echo. */
        @JvmStatic
        fun nowTimestamp(): String = java.time.Instant.now().toString()

        // Second names its callers use (first-commit names), session 3 tasksAL

        @JvmStatic
        fun nowIso(): String = nowTimestamp()
    }

    private val _refreshCount = MutableStateFlow(0)
    val refreshCount: StateFlow<Int> = _refreshCount

    @Volatile
    var decryptAllowed: Boolean = true
    private var loadOlderJob: Job? = null
    private var loadNewerJob: Job? = null
    private var syncJob: Job? = null
    var pendingReload = false
    private var pendingSync = false

    @Volatile
    var hasMoreMessages = false

    var lastSyncTime: Long = 0


    suspend fun fetchMessage(messageId: Long): MessageDto? {
        decryptedCache[messageId]?.let { return it }

        try {
            val response = apiService.getMessage(messageId)
            val msg = if (response.isSuccessful) {
                response.body()?.takeIf { isRelevantToChat(it) }
            } else null

            if (msg != null) {
                decryptedCache[messageId] = msg
                enqueueDecryption(msg)
                return msg
            }
            // Transient errors, and exceptions below, schedule a retry 30 s later; 404 and 403
            // fall through to the permanent case.
            if (!response.isSuccessful && response.code() != 404 && response.code() != 403) {
                decryptRetryAt[messageId] = System.currentTimeMillis() + 30_000L
                return null
            }
            // gone or not visible: do not ask again
            deliveredIds.add(messageId)
            return null
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            decryptRetryAt[messageId] = System.currentTimeMillis() + 30_000L
            return null
        }
    }

    fun hasMessage(id: Long): Boolean = synchronized(lock) { messagesById.containsKey(id) }

    private fun mergeMessage(msg: MessageDto) {
        val existing = messagesById[msg.id]
        if (existing == null) {
            messagesById[msg.id] = msg
        } else {
            // Fields the newer copy lacks keep their earlier values; a read message counts as
            // delivered, so readAt backs up deliveredAt.
            messagesById[msg.id] = msg.copy(
                localId = msg.localId ?: existing.localId,
                readAt = msg.readAt ?: existing.readAt,
                deliveredAt = msg.deliveredAt ?: existing.deliveredAt ?: msg.readAt ?: existing.readAt
            )
        }
    }

    fun getDecryptedContent(rawContent: String?): String? {
        if (rawContent == null) return null
        // Lookup order: override, then decrypted envelope, then the snap cache.
        return decryptedOverrides[rawContent]
            ?: envelopeCache[rawContent]
            ?: SnapViewCache.INSTANCE.lookup(rawContent)
    }

    private fun reconcilePending() {
        if (pendingMessages.isEmpty()) return
        val sharedId = TokenManager.getUserId()
        val consumed = HashSet<Long>()
        val tempIds = pendingMessages.keys.toList()
        for (tempId in tempIds) {
            val temp = pendingMessages[tempId] ?: continue
            // only unsent rows with text content
            if (temp.id != 0L || temp.content.isEmpty()) continue
            if (SnapSender.stripLocalPrefix(temp.content) != null) continue
            if (VoiceSender.extractTempId(temp.content) != null) continue
            val tempLastId = pendingLastIds[tempId] ?: continue

            var match: MessageDto? = null
            // Only server rows newer than the newest id at the time the pending row was added can
            // match. Long.MIN_VALUE means any row qualifies.
            for (txn in messagesById.tailMap(tempLastId, false).values) {
                if (txn.senderId != sharedId) continue
                if (txn.content != temp.content) continue
                // consumed stops two identical pending texts from both claiming the same server
                // row.
                if (txn.id in consumed) continue
                match = txn
                break
            }
            if (match != null) {
                consumed.add(match.id)
                // The server row takes over the temp id as localId, so the row keeps the localId
                // it had while pending.
                val stableId = match.localId ?: tempId
                messagesById[match.id] = match.copy(localId = stableId)
                pendingMessages.remove(tempId)
                pendingLastIds.remove(tempId)
            }
        }
    }

    fun addPendingMessage(msg: MessageDto, tempId: String) {
        synchronized(lock) {
            pendingMessages[tempId] = if (msg.localId == null) msg.copy(localId = tempId) else msg
            // Records the newest loaded id now; reconcilePending only looks for a matching server
            // row above it.
            pendingLastIds[tempId] = if (messagesById.isEmpty()) Long.MIN_VALUE else messagesById.lastKey()
        }
        publishMessages()
    }

    fun publishMessages() {
        // single lock for atomic read to avoid split state
        val snapshot = synchronized(lock) {
            ArrayList<MessageDto>(messagesById.size + pendingMessages.size).apply {
                addAll(messagesById.values)
                addAll(pendingMessages.values)
            }
        }
        _messagesFlow.value = snapshot
        enqueueUndecrypted(snapshot)
    }

    fun clearDecryptedCache(rawContent: String?) {
        if (rawContent == null) return
        envelopeCache.remove(rawContent)
        decryptedOverrides.remove(rawContent)
        decryptFailures.remove(rawContent)
    }

    private fun needsDecryption(m: MessageDto): Boolean {
        val c = m.content
        if (c.isNullOrEmpty() || m.messageType == "image") return false
        // Rows waiting for a rekey are not attempted.
        if (!(m.isEncrypted == 1 || MessageLock.isEnvelope(c)) || m.needsRekey == 1) return false
        if (SnapViewCache.INSTANCE.lookup(c) != null) return false
        // While decryptAllowed is false, only the user's own messages are decrypted.
        if (!decryptAllowed && m.senderId != TokenManager.getUserId()) return false
        return !(envelopeCache.containsKey(c)
                || decryptedOverrides.containsKey(c)
                || decryptFailures.containsKey(c))
    }

    fun enqueueDecryption(m: MessageDto) {
        if (needsDecryption(m)) enqueueDecryptions(listOf(m.content), priority = true)
    }

    fun removeMessage(messageId: Long) {
        val removed = synchronized(lock) { messagesById.remove(messageId) }
        publishMessages()
        removeMessages(listOf(messageId), listOfNotNull(removed))
    }

    /** Removes an optimistic pending row. */
    fun removePendingMessage(tempId: String) {
        val removed = synchronized(lock) {
            pendingLastIds.remove(tempId)
            pendingMessages.remove(tempId) != null
        }
        decryptFailureTimes.remove(tempId)
        if (removed) publishMessages()
    }

    fun isQueued(c: String?): Boolean = c != null && decryptQueued.contains(c)

    fun getMessage(id: Long): MessageDto? {
        // Falls back to messages fetched one by one that are not in the loaded range.
        return synchronized(lock) { messagesById[id] } ?: decryptedCache[id]
    }

    override fun onCleared() {
        // Queued contents are released from decryptQueued; the socket callbacks are cleared so
        // they stop reaching this model.
        synchronized(decryptQueue) {
            for (c in decryptQueue) decryptQueued.remove(c)
            decryptQueue.clear()
        }
        SocketManager.onDmReceived = null
        SocketManager.onDmSent = null
        SocketManager.onTyping = null
        SocketManager.onMessagesRead = null
    }

    /**
     * Loads one page of messages older than [beforeId] and merges it into the loaded rows.
     */
    suspend fun fetchDmPage(beforeId: Long, limit: Int): Boolean {
        val uid = currentUserId
        _reading.value = true
        try {
            val res = apiService.getDmMessages(uid, limit, beforeId)
            if (!res.isSuccessful || uid != currentUserId) return false
            val page = res.body() ?: emptyList()
            synchronized(lock) {
                for (msg in page) mergeMessage(msg)
                // A short page means no older messages remain.
                if (page.size < limit) hasMoreMessages = false
            }
            publishMessages()
            markDelivered(page)
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            return false
        } finally {
            _reading.value = false
        }
    }

    /**
     * Re-fetches the newest pages back to the oldest loaded id, evicts loaded rows
     * that the server no longer returns within the covered range and reconciles
     * pending rows via [reconcilePending].
     */
    suspend fun syncMessages(): Boolean {
        val uid = currentUserId
        val (oldestId, newestId) = synchronized(lock) {
            if (messagesById.isEmpty()) Pair(null, null)
            else Pair(messagesById.firstKey(), messagesById.lastKey())
        }
        val allMsgs = mutableListOf<MessageDto>()
        var finished = false
        var pageCount = 0
        // With nothing loaded, one page of 50 is fetched; otherwise pages of 100, at most
        // MAX_PAGES (10), so at most 1000 rows.
        var limit = if (oldestId == null) 50 else 100

        try {
            var res = apiService.getDmMessages(uid, limit, null)
            while (true) {
                if (!res.isSuccessful) return false
                val page = res.body() ?: emptyList()
                // Pages arrive newest-first, each ordered oldest to newest (first() is used as the
                // older cursor), so prepending keeps allMsgs ascending.
                allMsgs.addAll(0, page)
                pageCount++

                if (page.size < limit) {
                    finished = true
                } else {
                    val cursor = page.first().id
                    // keep paging back until the loaded range is reached
                    if (oldestId != null && cursor > oldestId && pageCount < MAX_PAGES) {
                        limit = 100
                        res = apiService.getDmMessages(uid, limit, cursor)
                        continue
                    }
                }
                break
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            return false
        }

        // The chat changed during the fetch; the result belongs to another peer and is discarded.
        if (uid != currentUserId) return false

        val finishedClean = finished
        val evicted = ArrayList<MessageDto>()

        synchronized(lock) {
            // If history ended, everything below is covered; otherwise only ids from the oldest
            // fetched one up.
            val rangeFloor = if (finishedClean || allMsgs.isEmpty()) Long.MIN_VALUE
                             else allMsgs.first().id
            // The ceiling includes the previously newest loaded id, so loaded rows above the
            // fetched range are evicted as well.
            val rangeCeiling = maxOf(
                allMsgs.lastOrNull()?.id ?: Long.MIN_VALUE,
                newestId ?: Long.MIN_VALUE
            )
            val fetchedIds = allMsgs.mapTo(HashSet()) { it.id }
            // evict loaded rows the server no longer returns within the covered range
            for (id in messagesById.keys.filter { it in rangeFloor..rangeCeiling && it !in fetchedIds }) {
                messagesById.remove(id)?.let { evicted.add(it) }
            }

            for (msg in allMsgs) {
                mergeMessage(msg)
            }
            // On a first load, more pages exist unless the page was short; later syncs can only
            // clear the flag, never set it.
            if (oldestId == null) {
                hasMoreMessages = !finishedClean
            } else if (finishedClean) {
                hasMoreMessages = false
            }

            reconcilePending()
        }

        // fetched ids are no longer treated as missing
        for (msg in allMsgs) {
            deliveredIds.remove(msg.id)
        }
        pendingDeliveries.clear()
        publishMessages()

        removeMessages(evicted.map { it.id }, evicted)

        markDelivered(allMsgs)
        // re-check individually fetched messages
        if (decryptedCache.isNotEmpty()) {
            // Requests arriving during a refresh set pendingReload, which makes the running loop
            // go round once more instead of starting a second job.
            val loading = loadNewerJob?.isActive == true
            if (loading) {
                pendingReload = true
            } else {
                loadNewerJob = viewModelScope.launch { messageSyncTask() }
            }
        }
        return true
    }

    private suspend fun messageSyncTask() {
        do {
            pendingReload = false
            // Keys are copied because entries are removed while looping. Each entry is removed
            // before fetching so fetchMessage does not return the cached copy.
            for (id in decryptedCache.keys.toList()) {
                decryptedCache.remove(id)
                fetchMessage(id)
            }
        } while (pendingReload)
    }

    fun requestSync() {
        if (currentUserId == -1) return
        val running = syncJob
        // Overlapping requests collapse into one extra run of the do-while below.
        if (running != null && running.isActive) {
            pendingSync = true
            return
        }
        syncJob = viewModelScope.launch {
            do {
                pendingSync = false
                syncMessages()
            } while (pendingSync)
        }
    }

    private fun markDelivered(messages: List<MessageDto>) {
        val ids = messages
            .filter {
                // Acknowledges only the peer's messages with a server id that are not yet marked
                // delivered or read.
                it.senderId == currentUserId && it.id > 0L &&
                    it.deliveredAt.isNullOrBlank() && it.readAt.isNullOrBlank()
            }
            .map { it.id }
        // At most 500 ids per call; the rest are not sent by this call.
        if (ids.isNotEmpty()) SocketManager.markDelivered(ids.take(500))
    }

    private fun decryptContent(content: String) {
        // Keys are looked up per peer.
        val peerId = currentUserId
        var decrypted: String? = null
        val passphrase: String? = try {
            PassphraseStore.passphraseFor(peerId)
        } catch (_: Exception) {
            null
        }
        val history = try {
            PassphraseStore.historyFor(peerId)
        } catch (_: Exception) {
            emptyList()
        }
        // The fingerprint is order-sensitive: history first, then the current passphrase. The
        // recheck below builds the list in the same order so the two hashes are comparable.
        val keyHash = (history + listOf(passphrase)).hashCode()
        val failedHash = decryptFailures[content]
        // already failed with the same keys
        if (failedHash != null && failedHash == keyHash) return
        // With no keys at all, the failure is recorded so needsDecryption stops queuing this
        // content until resetDecryptState clears it.
        if (passphrase == null && history.isEmpty()) {
            decryptFailures[content] = keyHash
            return
        }
        val envelope = MessageLock.unwrapPolicy(content).first
        try {
            decrypted = DmCryptoEngine.decryptEnvelope(envelope, passphrase, history)
        } catch (_: Throwable) {
        }
        if (decrypted != null) {
            envelopeCache[content] = decrypted
            decryptFailures.remove(content)
            return
        }
        // only record the failure if the keys did not change meanwhile
        val currentHash = try {
            val current = listOf(PassphraseStore.passphraseFor(peerId))
            (PassphraseStore.historyFor(peerId) + current).hashCode()
        } catch (_: Exception) {
            keyHash
        }
        // If the keys changed during the attempt, no failure is recorded, so the content stays
        // eligible for a retry with the new keys.
        if (currentHash == keyHash) {
            decryptFailures[content] = keyHash
        }
    }

    private suspend fun drainDecryptQueue() {
        try {
            while (true) {
                val content = synchronized(decryptQueue) { decryptQueue.removeFirstOrNull() } ?: break
                // Up to MAX_DECRYPT_CONCURRENCY (3) workers drain the queue, but the semaphore
                // lets only 2 run decryptContent at the same time.
                decryptSemaphore.withPermit { decryptContent(content) }
                // Removed only after the attempt, so the same content is not queued again while it
                // is being decrypted, but can be queued later.
                decryptQueued.remove(content)
                // Bumped after every attempt, success or not, so observers re-read
                // getDecryptedContent.
                _refreshCount.update { it + 1 }
            }
        } finally {
            // Decremented in finally so a cancelled or failing worker still frees its slot;
            // otherwise enqueueDecryptions would stop starting workers.
            synchronized(decryptQueue) { decryptInFlight-- }
        }
    }

    fun resetDecryptState() {
        decryptFailures.clear()
        enqueueUndecrypted(_messagesFlow.value)
        _refreshCount.update { it + 1 }
    }

    private fun enqueueDecryptions(ciphertexts: List<String>, priority: Boolean) {
        var workers: Int
        synchronized(decryptQueue) {
            for (c in ciphertexts) {
                // decryptQueued keeps each content queued at most once; a priority request for
                // content already queued moves it to the front.
                if (decryptQueued.add(c)) {
                    if (priority) decryptQueue.addFirst(c) else decryptQueue.addLast(c)
                } else if (priority && decryptQueue.remove(c)) {
                    decryptQueue.addFirst(c)
                }
            }
            // The queue is capped at 120 by dropping from the tail. Dropped entries leave
            // decryptQueued so a later enqueue can add them again.
            while (decryptQueue.size > MAX_DECRYPT_QUEUE) {
                val dropped = decryptQueue.removeLast()
                decryptQueued.remove(dropped)
            }
            // Workers started = free slots capped by queue length, e.g. with 1 in flight and 5
            // queued, 2 start; with 0 in flight and 1 queued, only 1 starts.
            val allowed = (MAX_DECRYPT_CONCURRENCY - decryptInFlight)
                .coerceAtMost(decryptQueue.size)
            if (allowed > 0) {
                decryptInFlight += allowed
                workers = allowed
            } else {
                workers = 0
            }
        }
        repeat(workers) { viewModelScope.launch(Dispatchers.Default) { drainDecryptQueue() } }
    }

    private fun enqueueUndecrypted(messages: List<MessageDto>) {
        val batch = ArrayList<String>()
        // Walks newest first, because pending rows come last in the snapshot, and stops at
        // MAX_DECRYPT_QUEUE / 4 = 30 distinct contents.
        for (m in messages.asReversed()) {
            val c = m.content
            if (!needsDecryption(m)) continue
            if (c !in batch) batch.add(c)
            if (batch.size >= MAX_DECRYPT_QUEUE / 4) break
        }
        if (batch.isNotEmpty()) enqueueDecryptions(batch, priority = false)
    }

    fun isRelevantToChat(msg: MessageDto): Boolean {
        val selfId = TokenManager.getUserId()
        // only direct messages belong in this chat screen
        if (msg.groupId != null) return false
        val peerToUser = msg.senderId == currentUserId && msg.recipientId == selfId
        val userToPeer = msg.senderId == selfId && msg.recipientId == currentUserId
        return peerToUser || userToPeer
    }

    fun postDmScreenshotJob(content: String, handler: (DmScreenshotState?) -> Unit) {
        if (currentUserId == -1) return
        viewModelScope.launch {
            PostDmScreenshotJob(this@ChatViewModel, content, handler).run()
        }
    }

    suspend fun uploadImage(bytes: ByteArray): String? {
        return try {
            val part = MultipartBody.Part.createFormData(
                "file", "img_${System.currentTimeMillis()}.jpg",
                bytes.toRequestBody("image/jpeg".toMediaType())
            )
            val res = apiService.uploadMedia(part)
            if (res.isSuccessful) res.body()?.get("url") as? String else null
        } catch (e: Exception) { null }
    }

    /** Applies [updater] to the given messages sent by the current user. */
    fun updateOwnMessages(messageIds: Collection<Long>, updater: MessageStatusUpdater) {
        if (messageIds.isEmpty()) return
        val phrase = java.time.Instant.now().toString()
        val selfId = TokenManager.getUserId()
        var didChange = false
        synchronized(lock) {
            for (id in messageIds) {
                val msg = messagesById[id] ?: continue
                if (msg.senderId != selfId) continue
                val updated = updater.invoke(msg, phrase) ?: continue
                messagesById[id] = updated
                didChange = true
            }
        }
        if (didChange) publishMessages()
    }

    fun loadOlderMessages() {
        if (currentUserId == -1) return
        viewModelScope.launch {
            // Skips when history is exhausted or a page fetch is already running.
            if (!hasMoreMessages || _reading.value) return@launch
            val oldestId = synchronized(lock) {
                if (messagesById.isEmpty()) null else messagesById.firstKey()
            } ?: return@launch
            fetchDmPage(oldestId, 50)
        }
    }

    fun removeMessages(ids: List<Long>, messages: List<MessageDto>) {
        if (ids.isEmpty()) return
        for (id in ids) {
            decryptedCache.remove(id)?.let { clearDecryptedCache(it.content) }
            decryptRetryAt.remove(id)
            deliveredIds.add(id)
        }
        for (msg in messages) clearDecryptedCache(msg.content)
        _selectedMessage.value?.let { if (it.id in ids) _selectedMessage.value = null }
        _unreadCount.update { it + 1 }
    }

    fun loadMessagesAfter(afterId: Long) {
        // Non-positive ids are ignored.
        if (afterId <= 0) return
        viewModelScope.launch { fetchMessage(afterId) }
    }

    // ── The chat screen's names (ChatFragment and its collectors) ─────

    /** The chat peer's id as the screen names it: the same value as [currentUserId]. */
    var contactId: Int
        get() = currentUserId
        set(value) {
            currentUserId = value
        }

    /** True while the chat's auto-hide setting is zero or negative: texts are then decrypted on each lookup. */
    var isHiddenMode: Boolean = false

    /** Texts of the user's own locked messages, kept under their local id until the server echo arrives. */
    val cache = ConcurrentHashMap<String, String>()

    var olderJob: Job?
        get() = loadOlderJob
        set(value) {
            loadOlderJob = value
        }

    /** When an older page last failed to load ([lastSyncTime]); the screen waits 3 s after it. */
    var lastOlderLoadAt: Long
        get() = lastSyncTime
        set(value) {
            lastSyncTime = value
        }

    val hasMoreOlder: Boolean
        get() = hasMoreMessages

    @get:JvmName("messagesFlowState")
    val messagesFlow: StateFlow<List<MessageDto>>
        get() = _messagesFlow

    /** The rows the list shows: the loaded ones in id order, then the pending ones. */
    val visibleMessages: StateFlow<List<MessageDto>>
        get() = _messagesFlow

    val messagesState: StateFlow<List<MessageDto>>
        get() = _messagesFlow

    private val _loading = MutableStateFlow(false)
    /** Writable, for ChatMenuListener's retry (it shows the loading text before the reload). */
    @JvmField
    val loading: MutableStateFlow<Boolean> = _loading

    val _loaded = MutableStateFlow(false)
    val loaded: StateFlow<Boolean> = _loaded

    /** True while an older page loads (fetchDmPage). */
    val loadingOlder: StateFlow<Boolean>
        get() = _reading

    val connectedState: StateFlow<Boolean>
        get() = _connected

    val typingState: StateFlow<Boolean>
        get() = _typingUserFlow

    /** True while the chat (re)loads: the same flag as [loading]. */
    val readState: StateFlow<Boolean>
        get() = _loading

    /** Ids a read receipt was already sent for while this model lives. */
    @JvmField
    val markedReadIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    /** The message the composer replies to, or null. */
    val selectedMessageState: MutableStateFlow<MessageDto?>
        get() = _selectedMessage

    val selectedMessage: StateFlow<MessageDto?>
        get() = _selectedMessage

    val screenshotState: StateFlow<DmScreenshotState>
        get() = _screenshotStateFlow

    val unreadCountState: StateFlow<Int>
        get() = unreadCount

    /** True after each decryption attempt (refreshCount moved on), so the rows re-read their texts. */
    val refreshCountState: Flow<Boolean>
        get() = refreshCount.map { it > 0 }

    /** Queues the undecrypted rows of [messages] again, so that their texts can be shown. */
    fun rehydrate(messages: List<MessageDto>) {
        enqueueUndecrypted(messages)
    }

    fun messageById(id: Long): MessageDto? = getMessage(id)

    /** Fetches one loaded message again and puts the server's copy in its place. */
    fun reloadMessage(messageId: Long) {
        viewModelScope.launch {
            decryptedCache.remove(messageId)
            val msg = fetchMessage(messageId) ?: return@launch
            val replaced = synchronized(lock) {
                if (!messagesById.containsKey(messageId)) return@synchronized false
                mergeMessage(msg)
                true
            }
            if (replaced) publishMessages()
        }
    }

    /** The chat peer's own record (UserLoadTask fills it): the header's avatar, name and plug state. */
    val loadingNewer: MutableStateFlow<UserDto?>
        get() = _loadingNewer

    @JvmField
    val loadingNewerState: StateFlow<UserDto?> = _loadingNewer

    /** Loads the chat peer's record again (on opening, and when their profile changes). */
    fun refreshPeer() {
        if (currentUserId == -1) return
        viewModelScope.launch { UserLoadTask(this@ChatViewModel).run() }
    }

    /** The chat peer's record is loaded, and their typing events drive [typingState] while this model lives. */
    fun prepare() {
        refreshPeer()
        SocketManager.onTyping = { json ->
            val from = json.optString("userId").toIntOrNull()
            if (from != null && from == currentUserId && json.optInt("groupId") == 0) {
                _typingUserFlow.value = json.optBoolean("isTyping", true)
            }
        }
    }

    /** Loads the chat again from the newest page; [loading] holds while it runs and [loaded] is set after. */
    fun reload() {
        if (currentUserId == -1) return
        _loading.value = true
        requestSync()
        val job = syncJob
        if (job == null) {
            _loading.value = false
            return
        }
        job.invokeOnCompletion {
            _loading.value = false
            _loaded.value = true
        }
    }

    /** A passphrase is not asked for while its message waits in the decryption queue. */
    fun isUnlockBlocked(content: String): Boolean = isQueued(content)

    /** Starts decryption workers for what is still queued. */
    fun drainQueued() {
        enqueueDecryptions(emptyList(), priority = false)
    }

    // ── s2-dm-actions: members its task files call ─────────────────────

    /** The screenshot-permission state, writable by the load and post jobs. */
    fun getMutableScreenshotState(): MutableStateFlow<DmScreenshotState> = _screenshotStateFlow

    /** ChatDialogClickListener's name for [postDmScreenshotJob] (the screenshot permission: request, accept, reject, disable). */
    fun dispatch(action: String, handler: (DmScreenshotState?) -> Unit) = postDmScreenshotJob(action, handler)

    /** Serialises the fetches of single messages (MessageSyncTask, pendingRequestJob). */
    val passphraseRetry = Mutex()

    /** The ids of the quoted messages being fetched on their own (LoadJob, pendingRequestJob). */
    val loadingIds: MutableSet<Long>
        get() = readIds

    /** The running jump to a quoted message (JumpToMessageJob); the next jump waits for it. */
    var jumpJob: Job? = null

    // ChatActionHandler's names for the state above.
    fun isDecrypting(content: String?): Boolean = isQueued(content)

    fun findMessage(id: Long): MessageDto? = getMessage(id)

    fun isLoaded(id: Long): Boolean = hasMessage(id)

    /** Ids the server no longer shows this user (gone or not visible): never asked for again. */
    val unavailableIds: Set<Long>
        get() = deliveredIds

    /** When a message whose fetch failed may be asked for again. */
    val retryAfter: Map<Long, Long>
        get() = decryptRetryAt

    /** The newest loaded id at the time each pending row was added, by temp id. */
    val pendingUploads: HashMap<String, Long>
        get() = pendingLastIds

    /** The own locked texts by temp id: the screen's [cache] (its dm_sent echo moves them to [sentTextsByContent]). */
    val sentTextsByTempId: ConcurrentHashMap<String, String>
        get() = cache

    /** Plain texts by their envelope (own sends and decrypted ones). */
    val sentTextsByContent: ConcurrentHashMap<String, String>
        get() = envelopeCache

    val cachedDecryptions: ConcurrentHashMap<String, String>
        get() = decryptedOverrides

    /** Messages fetched one by one, outside the loaded range. */
    val cachedPreviews: ConcurrentHashMap<Long, MessageDto>
        get() = decryptedCache

    /** The key fingerprint each content last failed with. */
    val cachedKeys: ConcurrentHashMap<String, Int>
        get() = decryptFailures

    val peerTyping: MutableStateFlow<Boolean>
        get() = _typingUserFlow

    @JvmField
    val messages: StateFlow<List<MessageDto>> = _messagesFlow

    fun requestDecrypt(m: MessageDto) = enqueueDecryption(m)

    fun addPending(msg: MessageDto, tempId: String) = addPendingMessage(msg, tempId)

    fun upsert(msg: MessageDto) = mergeMessage(msg)

    fun publish() = publishMessages()

    fun updateStatus(messageIds: Collection<Long>, state: DeliveryState) = updateOwnMessages(messageIds, state)

    fun forgetContent(content: String?) = clearDecryptedCache(content)

    fun refreshAll() = requestSync()

    /** A message now waits for a new passphrase: its stored copy is fetched again. */
    fun expireMessage(messageId: Long) = viewModelScope.fetchAndUpdateMessage(this, messageId)

    // MessageFetchCoroutine's names.
    fun findCachedMessage(id: Long): MessageDto? = getMessage(id)

    val cacheLock: Any
        get() = lock

    val messageCache: TreeMap<Long, MessageDto>
        get() = messagesById

    fun upsertMessage(msg: MessageDto) = mergeMessage(msg)

    fun emitMessages() = publishMessages()

    /** Bumped when a stored message's content changes, so the rows read their texts again. */
    val contentVersion: MutableStateFlow<Int>
        get() = _unreadCount

    // ChatFlowCollector's and ChatMenuListener's names (Java fields), and the passphrase dialog's.

    /** The message the composer replies to ([_selectedMessage]); null hides the reply bar. */
    @JvmField
    val replyTarget: StateFlow<MessageDto?> = _selectedMessage

    @JvmField
    val replyTargetState: MutableStateFlow<MessageDto?> = _selectedMessage

    /** The reply bar's close: the same flow as [replyTargetState]. */
    @JvmField
    val selection: MutableStateFlow<MessageDto?> = _selectedMessage

    /** [lock]: it guards the pending rows and [pendingExtras]. */
    @JvmField
    val pendingLock: Any = lock

    /** The newest loaded id at the time each pending row was added, by temp id ([pendingUploads]). */
    @JvmField
    val pendingExtras: HashMap<String, Long> = pendingLastIds

    /** Shows the pending rows after some were dropped: [publishMessages]. */
    fun publishPending() = publishMessages()

    /** The empty text's tap reloads once the chat has loaded and shows nothing ([loaded]). */
    @JvmField
    val canRetry: MutableStateFlow<Boolean> = _loaded

    /** [canRetry] as the tap clears it before the reload. */
    @JvmField
    val errorShown: MutableStateFlow<Boolean> = _loaded

    /** The rows the list shows ([visibleMessages]). */
    @JvmField
    val pendingItems: StateFlow<List<MessageDto>> = _messagesFlow

    @JvmField
    val items: StateFlow<List<MessageDto>> = _messagesFlow

    /** The empty text's tap: [reload]. */
    fun retryLoad() = reload()

    /** The screenshot prompt's Allow, Decline and Cancel: [postDmScreenshotJob] with "accept", "reject" or "disable". */
    fun respondToRequest(action: String, handler: (DmScreenshotState?) -> Unit) = postDmScreenshotJob(action, handler)

    /** A passphrase was set for this chat: texts that failed before are decrypted again ([resetDecryptState]). */
    fun reloadMessages() = resetDecryptState()

    // Second names its callers use (first-commit names), session 3 tasksAL

    val loadingMore: StateFlow<Boolean>
        get() = typingState

    fun refreshMessages() = requestSync()

    fun notifyPendingChanged() = publishMessages()
    // Second names its callers use (first-commit names)
    fun putLocalMessage(msg: MessageDto, tempId: String) = addPendingMessage(msg, tempId)
    // Second names its callers use (first-commit names), app/tasks M-Z
    val hasMore: Boolean
        get() = hasMoreMessages
    // Second names its callers use (first-commit names), session 4
    val api: ApiService
        get() = apiService
}
