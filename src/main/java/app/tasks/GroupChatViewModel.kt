/*
 * Holds one group chat's state for its fragment and keeps it consistent across threads. Server
 * messages sit in a TreeMap sorted by id, and pending own sends sit in insertion order; both are
 * guarded by lock and merged by publish() into the messages flow after every change. Pages hold 50
 * messages, and a short page sets hasMore to false. Quoted messages are fetched on demand: a 404
 * is remembered and other failures are retried after 30 s. Encrypted contents are peeled in the
 * background with the group's keys and cached by envelope, and decryptVersion is bumped so rows
 * redraw. groupId must be set before start().
 */
package app.tasks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.plugin.data.ApiService
import com.plugin.data.GroupDto
import com.plugin.data.MessageDto
import com.plugin.data.MessageLock
import com.plugin.data.PassphraseStore
import com.plugin.data.RetrofitClient
import com.plugin.data.SocketManager
import com.plugin.data.UpdateMemberRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * State of one group chat (GroupChatFragment): the group, its messages page by page, sends not yet
 * confirmed, the reply draft, and the text peeled from encrypted messages with the group's keys
 * (PassphraseStore.allGroupPeelKeys: personal key and history, then the group key and history).
 */
class GroupChatViewModel : ViewModel() {

    /**
     * The shared Retrofit service; every server call of this class, and of the group tasks that
     * use viewModel.api, goes through it.
     */
    val api: ApiService = RetrofitClient.instance

    /** Set by the fragment before start(); -1 means no group. */
    var groupId: Int = -1

    // lock guards messagesById and optimisticByTempId.
    val lock = Any()

    /** Messages the server holds, by id; firstKey() is the oldest loaded. */
    val messagesById = TreeMap<Long, MessageDto>()

    /** Own sends shown before the server confirms them, by temp id (the row's localId). */
    val optimisticByTempId = LinkedHashMap<String, MessageDto>()

    /** The typed text of own encrypted sends, by temp id, so they show without peeling. */
    val plainTexts = ConcurrentHashMap<String, String>()

    /** Ids of messages that arrived while the screen was away; read once it returns. */
    val queuedReads: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    /**
     * The group's details; null until loadGroup succeeds.
     */
    val group = MutableStateFlow<GroupDto?>(null)
    /**
     * Each change assigns a new list built by publish().
     */
    val messages = MutableStateFlow<List<MessageDto>>(emptyList())
    /**
     * loading is true only while loadLatest runs; loaded turns true once loadLatest has finished,
     * whether or not it succeeded.
     */
    val loading = MutableStateFlow(false)
    val loaded = MutableStateFlow(false)
    val loadingOlder = MutableStateFlow(false)

    /** The message being replied to; the composer's reply bar shows it. */
    val replyDraft = MutableStateFlow<MessageDto?>(null)
    /**
     * A read-only view of replyDraft.
     */
    val replyTarget: StateFlow<MessageDto?> get() = replyDraft

    /** Who is typing in the group ("" when no one); the header's second line shows it. */
    val typingUser = MutableStateFlow("")

    /** Bumped after each peel attempt, so rows showing encrypted text are drawn again. */
    val decryptVersion = MutableStateFlow(0)

    /**
     * Volatile because the loads write it from coroutines while other code reads it; this class
     * only ever sets it to false.
     */
    @Volatile
    var hasMore = true

    // Quoted messages that are not loaded: ids the server does not have, when a failed fetch may
    // be tried again, and ids being fetched.
    val unavailableIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    /**
     * Quoted id mapped to the wall-clock millis before which it is not fetched again.
     */
    val retryAfter = ConcurrentHashMap<Long, Long>()
    val fetchingIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    /**
     * olderPageJob holds the running older-page load; lastOlderLoadAt is the time in ms that
     * loadOlder last started.
     */
    var olderPageJob: Job? = null
    var lastOlderLoadAt = 0L

    /** Peeled text by envelope (and the typed text of own sends, by the server's envelope). */
    val plaintextCache = ConcurrentHashMap<String, String>()

    // Envelopes being peeled; envelopes no key opened, with the hash of the keys tried (they are
    // tried again once the keys change).
    private val peeling: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val failedWith = ConcurrentHashMap<String, Int>()

    /** Loads the group's details and its latest page of messages. */
    fun start() {
        if (groupId == -1) return
        // Details and the latest page load in two parallel coroutines, so a slow one does not hold
        // back the other.
        viewModelScope.launch { loadGroup() }
        viewModelScope.launch { loadLatest() }
    }

    suspend fun loadGroup() {
        // Any failure leaves group as it was.
        try {
            val response = api.getGroup(groupId)
            val body = response.body()
            if (response.isSuccessful && body != null) group.value = body
        } catch (_: Exception) {
        }
    }

    suspend fun loadLatest() {
        loading.value = true
        try {
            val response = api.getGroupMessages(groupId, PAGE_SIZE, null)
            val page = response.body()
            if (response.isSuccessful && page != null) {
                // The whole page is merged under one hold of the lock, so publish never sees half
                // a page.
                synchronized(lock) { page.forEach { upsert(it) } }
                // A short page means the start of the history is loaded.
                if (page.size < PAGE_SIZE) hasMore = false
                publish()
            }
        } catch (_: Exception) {
        } finally {
            // Reset even on failure, so the screen leaves its loading state.
            loading.value = false
            loaded.value = true
        }
    }

    /** Loads the page before [beforeId] (the oldest id held). */
    suspend fun loadOlder(beforeId: Long) {
        loadingOlder.value = true
        // Stamped before the request, so the time counts from the start of the load.
        lastOlderLoadAt = System.currentTimeMillis()
        try {
            val response = api.getGroupMessages(groupId, PAGE_SIZE, beforeId)
            val page = response.body()
            if (response.isSuccessful && page != null) {
                synchronized(lock) { page.forEach { upsert(it) } }
                // Example: a page of 37 messages (less than 50) means nothing older remains, so
                // hasMore becomes false.
                if (page.size < PAGE_SIZE) hasMore = false
                publish()
            }
        } catch (_: Exception) {
        } finally {
            loadingOlder.value = false
        }
    }

    /**
     * After a key was saved: the latest page is fetched again and every row is drawn again, so
     * envelopes are peeled with the new keys.
     */
    fun reloadMessages() {
        if (groupId == -1) return
        // The bump comes first, so rows redraw at once. Redrawn rows call decrypt again, and an
        // envelope that failed with an older key set is peeled again because the key hash now
        // differs.
        decryptVersion.value = decryptVersion.value + 1
        viewModelScope.launch { loadLatest() }
    }

    /** Fetches the quoted message [id] so its reply preview can show it. */
    suspend fun fetchReplied(id: Long) {
        try {
            val response = api.getMessage(id)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                synchronized(lock) { upsert(body) }
                publish()
            } else if (response.code() == 404) {
                unavailableIds.add(id)
            } else {
                retryAfter[id] = System.currentTimeMillis() + RETRY_MS
            }
        } catch (_: Exception) {
            retryAfter[id] = System.currentTimeMillis() + RETRY_MS
        } finally {
            // The id leaves fetchingIds on every path, so a later fetch is not blocked.
            fetchingIds.remove(id)
        }
    }

    /** Marks the group read for the reads queued while the screen was away. */
    fun flushQueuedReads() {
        if (groupId == -1 || queuedReads.isEmpty()) return
        // The set is cleared first and one markGroupRead covers all queued ids; the ids themselves
        // are not sent.
        queuedReads.clear()
        SocketManager.markGroupRead(groupId)
    }

    /** Adds or replaces a server message; call under [lock], then [publish]. */
    fun upsert(dto: MessageDto) {
        val existing = messagesById[dto.id]
        // A later copy without a localId keeps the one the row had while it was pending.
        messagesById[dto.id] = if (existing != null && dto.localId == null) dto.copy(localId = existing.localId) else dto
        val tempId = dto.localId
        // A server copy carrying a temp id replaces that pending row, so the send does not show
        // twice.
        if (tempId != null) optimisticByTempId.remove(tempId)
    }

    fun putOptimistic(dto: MessageDto, tempId: String) {
        synchronized(lock) {
            // The row gets its temp id as localId when it has none, so upsert can later match the
            // server copy to it.
            optimisticByTempId[tempId] = if (dto.localId == null) dto.copy(localId = tempId) else dto
        }
        publish()
    }

    /** Replaces the pending row [tempId] with the server's copy (group_message_sent). */
    fun confirmSent(tempId: String, dto: MessageDto) {
        synchronized(lock) {
            optimisticByTempId.remove(tempId)
            // The temp id goes onto the server copy, so the row keeps its identity from pending to
            // sent.
            upsert(dto.copy(localId = tempId))
        }
        val plain = plainTexts[tempId]
        // The sent text also stands for the server's envelope, which then needs no peeling.
        if (plain != null && dto.content.isNotEmpty()) plaintextCache.putIfAbsent(dto.content, plain)
        publish()
    }

    fun removeOptimistic(tempId: String) {
        synchronized(lock) { optimisticByTempId.remove(tempId) }
        // The typed text is dropped with the row, since no server envelope will need it.
        plainTexts.remove(tempId)
        publish()
    }

    fun removeMessage(id: Long) {
        synchronized(lock) { messagesById.remove(id) }
        publish()
    }

    /** Replaces the loaded message [id] with [change] of it; an id not loaded is left alone. */
    fun updateMessage(id: Long, change: (MessageDto) -> MessageDto) {
        // change runs while the lock is held, and publish happens only when a loaded message was
        // actually replaced.
        val changed = synchronized(lock) {
            val current = messagesById[id] ?: return@synchronized false
            messagesById[id] = change(current)
            true
        }
        if (changed) publish()
    }

    fun findMessage(id: Long): MessageDto? = synchronized(lock) { messagesById[id] }

    /** Server messages by id, then the sends still pending, in the order they were made. */
    fun publish() {
        val snapshot = synchronized(lock) {
            // Sized for both maps so the list is built without regrowing; TreeMap values come in
            // ascending id order, ahead of the pending rows.
            ArrayList<MessageDto>(messagesById.size + optimisticByTempId.size).apply {
                addAll(messagesById.values)
                addAll(optimisticByTempId.values)
            }
        }
        // The copy is taken under the lock and assigned outside it, so collectors never see a map
        // mid-change.
        messages.value = snapshot
    }

    /**
     * The text of [content]: itself when it is not an envelope, the peeled text once a key opened
     * it, and "" while it is being peeled or no key opens it (the row then shows as locked).
     */
    fun decrypt(content: String): String {
        if (!MessageLock.isEnvelope(content)) return content
        plaintextCache[content]?.let { return it }
        // A cache miss starts a background peel and returns "" now; the decryptVersion bump
        // redraws the row once the peel ends.
        peelLater(content)
        return ""
    }

    /** Whether [content] is still being peeled. */
    fun isAwaitingKey(content: String): Boolean = peeling.contains(content)

    private fun peelLater(content: String) {
        if (groupId == -1) return
        // A key lookup that throws is treated as an empty key list.
        val keys = try {
            PassphraseStore.allGroupPeelKeys(groupId)
        } catch (_: Exception) {
            emptyList()
        }
        // Already failed with these very keys: nothing new to try.
        if (failedWith[content] == keys.hashCode()) return
        // add returns false when a peel of this envelope is already running, so each envelope has
        // at most one in flight.
        if (!peeling.add(content)) return
        // The hash is taken once here and passed along, so a failure is recorded against the keys
        // actually tried.
        viewModelScope.launch(Dispatchers.Default) { peelWith(content, keys, keys.hashCode()) }
    }

    /**
     * Peels [content] (already marked as being peeled) with [keys], whose hash is [keysHash]: the
     * text is kept once a key opens it, else the envelope is marked as failed with these keys;
     * either way the rows are drawn again.
     */
    fun peelWith(content: String, keys: List<String>, keysHash: Int) {
        try {
            // The attempt-policy wrapper is removed first; peel gets only the envelope inside.
            val envelope = MessageLock.unwrapPolicy(content).first
            val result = MessageLock.peel(envelope, keys)
            if (result is MessageLock.Peeled.Open) {
                plaintextCache[content] = result.text
                failedWith.remove(content)
            } else {
                failedWith[content] = keysHash
            }
        } catch (_: Exception) {
            failedWith[content] = keysHash
        } finally {
            // On every path the in-flight mark is cleared and the version bumped, so no row stays
            // waiting.
            peeling.remove(content)
            decryptVersion.value = decryptVersion.value + 1
        }
    }

    /** Send state of own uploads (snaps, voice notes) not yet confirmed, by temp id. */
    @JvmField
    val pendingStates = ConcurrentHashMap<String, Any>()
    /**
     * The same map as pendingStates under a second name.
     */
    val pendingState: MutableMap<String, Any> get() = pendingStates

    /** The job that loads pages until a quoted message is in the list (one at a time). */
    var jumpJob: Job? = null

    /** Whether message [id] is loaded. */
    fun isLoaded(id: Long): Boolean = findMessage(id) != null

    // The same state under the names the app/tasks collectors and tasks of this screen use.
    /** The peeled-text lookup cache ([plaintextCache]); emptied when the group is cleared. */
    val lookupCache: MutableMap<String, String> get() = plaintextCache
    /**
     * Read-only and mutable views of the same flows; they hold no state of their own.
     */
    val messagesFlowAlias: StateFlow<List<MessageDto>> get() = messages
    val versionFlowAlias: StateFlow<Int> get() = decryptVersion
    val loadingFlowAlias: StateFlow<Boolean> get() = loading
    val selectedFlowAlias: StateFlow<GroupDto?> get() = group
    val selectedFlow: MutableStateFlow<GroupDto?> get() = group
    val selected: MutableStateFlow<GroupDto?> get() = group
    /** The group, as GroupChatRefreshJob collects it (GroupChatCollector 11). */
    val selectedGroupId: StateFlow<GroupDto?> get() = group
    /** Who is typing, as GroupChatLoadJob collects it (GroupChatCollector 10, the header's second line). */
    val selectedMessages: StateFlow<String> get() = typingUser
    /** The message being replied to ([replyDraft]), as GroupChatAction5 reads it: a field. */
    @JvmField
    val selectedMessageState: MutableStateFlow<MessageDto?> = replyDraft

    // The peel state under the names GroupPeelKeyJob reads (fields): envelopes no key opened, with
    // the hash of the keys tried; envelopes being peeled; the counter bumped after each attempt.
    @JvmField
    val decryptFailedCache: MutableMap<String, Int> = failedWith
    /**
     * Each field is the same object as its private counterpart, so writes through it change the
     * peel state directly.
     */
    @JvmField
    val seenContents: MutableSet<String> = peeling
    @JvmField
    val unreadFlow: MutableStateFlow<Int> = decryptVersion

    /**
     * Changes member [userId] of group [groupId] as [request] says (PUT api/groups/{id}/members/{uid});
     * once the server took it, the group is read again so [group] shows the change. False when
     * the change failed.
     */
    suspend fun updateMember(groupId: Int, userId: Int, request: UpdateMemberRequest): Boolean {
        val success = try {
            api.updateGroupMember(groupId, userId, request).isSuccessful
        } catch (_: Exception) {
            false
        }
        // The group is re-read only after success, and the caller gets the result after that
        // reload finishes.
        if (success) loadGroup()
        return success
    }

    /**
     * Mutes member [userId] in group [groupId] for [minutes] (0 unmutes); [onResult] gets whether
     * the server took it (GroupChatAction2: unmute, 1 h, 24 h).
     */
    fun muteMember(groupId: Int, userId: Int, minutes: Int, onResult: (Boolean) -> Unit) {
        // Example: 60 minutes for 1 h, 1440 for 24 h, 0 to unmute; onResult is called from the
        // viewModelScope coroutine.
        viewModelScope.launch { onResult(updateMember(groupId, userId, UpdateMemberRequest(muteMinutes = minutes))) }
    }

    /**
     * Drops one's own pending send [tempId] (a snap or voice note removed from its status dialog):
     * its send state and its row (GroupChatAction4, as FragmentStringAction does).
     */
    fun remove(tempId: String) {
        // Both maps are keyed by the same temp id; removeOptimistic also drops the typed text and
        // publishes.
        pendingStates.remove(tempId)
        removeOptimistic(tempId)
    }

    companion object {
        /**
         * The page size of every message request; a page shorter than this clears hasMore.
         */
        const val PAGE_SIZE = 50
        /**
         * The wait in ms before a failed quoted-message fetch may be tried again.
         */
        private const val RETRY_MS = 30_000L

        /** Now in the server's created_at form, UTC. */
        @JvmStatic
        fun nowIso(): String {
            // A new SimpleDateFormat is made on each call because its instances keep mutable state
            // across format calls; Locale.US keeps the digits ASCII whatever the device locale.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(Date())
        }
    }

    // Second names its callers use (first-commit names), session 3 tasksAL

    val messageList: MutableStateFlow<List<MessageDto>>
        get() = messages

    /**
     * The pending map itself, not a copy; change it only under lock.
     */
    val pending: LinkedHashMap<String, MessageDto>
        get() = optimisticByTempId

    val sentPlaintext: ConcurrentHashMap<String, String>
        get() = plainTexts

    fun isDecrypting(content: String): Boolean = isAwaitingKey(content)

    fun publishPending() = publish()

    /**
     * Both names rerun start(), which launches fresh loads each time.
     */
    fun refresh() = start()

    fun startSync() = start()

    /** [group], as the user menu (UserActionsCoroutine.kt) reads it. */
    val groupLive: StateFlow<GroupDto?>
        get() = group
}
