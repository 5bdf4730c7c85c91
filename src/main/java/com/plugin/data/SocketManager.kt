/*
 * Drives one Socket.IO connection through attempts, retries and terminal states. Public calls go
 * through onMain to main-thread runnables. startAttempt tears down the previous socket, builds a
 * new one and binds the core events plus every event with listeners; each callback posts back to
 * main with its socket. handleConnect flushes the offline queue and dispatches connect.
 * handleDisconnect and handleConnectError choose between scheduleRetry, a token refresh and
 * enterTerminal. The queue is guarded by lock and listeners by itself, since emits and
 * subscriptions may come from any thread.
 */
package com.plugin.data

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import io.socket.client.IO
import io.socket.client.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.WebSocket
import org.json.JSONArray
import org.json.JSONObject
import java.net.URI
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one Socket.IO connection. State lives on the main thread; socket callbacks are posted there
 * and dropped when the socket they came from has been replaced. Retries, token refresh and the
 * terminal states are handled here, not by the library (its own reconnection is off).
 */
object SocketManager {
    private const val TAG = "GhostSocket"
    private const val SOCKET_URL = "https://www.chat-server.example"
    /**
     * onInvalidToken expires the session once the count exceeds this, so the fourth rejection in a
     * row ends it; handleConnect resets the count.
     */
    private const val MAX_INVALID_TOKEN_STRIKES = 3
    /**
     * Caps scheduleRetry's wait. 1000 shl min(attempt-1, 5) gives 1, 2, 4, 8 and 16 s for attempts
     * 1 to 5, then 32 s, which is cut to 30 s.
     */
    private const val MAX_RETRY_DELAY_MS = 30_000L

    @JvmField val main = Handler(Looper.getMainLooper())
    /**
     * Guards queue; every copy, add and clear of it happens inside synchronized blocks on this.
     */
    @JvmField val lock = Any()
    /** Fire-and-forget emits made while offline, sent on the next connect. */
    @JvmField val queue = ArrayList<Pair<String, JSONObject>>()

    /**
     * Replaced on each attempt and set to null by teardown; volatile because emit and isConnected
     * read it from any thread.
     */
    @Volatile var socket: Socket? = null
    /**
     * Starts Offline. Once a terminal state is set, handleDisconnect, scheduleRetry and
     * retryAttempt stop retrying.
     */
    @JvmField val _state = MutableStateFlow<ConnState>(ConnState.Offline)
    val state: StateFlow<ConnState> get() = _state

    /**
     * While false, scheduleRetry, retryAttempt and nudge do nothing; expire clears it.
     */
    var wanted = false
    /**
     * Set by onInvalidToken before the refresh starts; retryAttempt and nudge hold off while it is
     * true.
     */
    var refreshing = false
    /**
     * Only changes what scheduleRetry shows while false: Offline rather than Connecting. Retries
     * are still scheduled.
     */
    var networkUp = true
    /**
     * Lets handleConnect tell the first connect from later ones; only later ones invoke
     * onReconnected.
     */
    var everConnected = false
    /**
     * Remembered so that sendPresenceAndMap can announce an open map again.
     */
    var mapOpen = false
    /**
     * Counts tries since the last successful connect. It sets the retry delay and the number shown
     * in Connecting, and handleConnect resets it to 0.
     */
    var attempt = 0
    var invalidTokenStrikes = 0
    /**
     * elapsedRealtime when the current attempt started, or 0 when none is in flight. A nonzero
     * value blocks retryAttempt and a non-immediate nudge.
     */
    var inFlightSince = 0L
    /**
     * Set from a banned connect_error, with the server's reason or the fixed text.
     */
    var bannedReason: String? = null
    private var inForeground = true
    /**
     * The token the current attempt authenticated with; a token rejection passes it on as the
     * refused one.
     */
    private var attemptToken: String? = null
    /**
     * Events with a generic handler on the current socket, so attachGeneric adds each only once;
     * bindCore empties it for every new socket.
     */
    private val attached = HashSet<String>()
    /**
     * Copy-on-write lists, so dispatch can iterate while a handler closes its own or another
     * subscription.
     */
    private val listeners = HashMap<String, CopyOnWriteArrayList<(JSONObject) -> Unit>>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A single instance, so removeCallbacks in teardown and scheduleRetry cancels the pending
     * retry and at most one is ever queued.
     */
    private val retryRunnable = Runnable { retryAttempt() }

    // ── Callbacks of the screens ─────────────────────────────────────────────
    var onDmReceived: ((JSONObject) -> Unit)? = null
    var onDmSent: ((JSONObject) -> Unit)? = null
    var onTyping: ((JSONObject) -> Unit)? = null
    var onMessagesRead: ((JSONObject) -> Unit)? = null
    var onGroupMessage: ((JSONObject) -> Unit)? = null
    var onGroupMessageSent: ((JSONObject) -> Unit)? = null
    var onRemovedFromGroup: ((JSONObject) -> Unit)? = null
    var onDmUnlocked: ((JSONObject) -> Unit)? = null
    var onGroupPurged: ((JSONObject) -> Unit)? = null
    var onGroupPlugRequest: ((JSONObject) -> Unit)? = null
    var onGroupPlugResolved: ((JSONObject) -> Unit)? = null
    var onGroupScreenshotsChanged: ((JSONObject) -> Unit)? = null
    var onGroupEncryptionChanged: ((JSONObject) -> Unit)? = null
    var onScreenshotPolicyChanged: ((JSONObject) -> Unit)? = null
    var onDmCleared: ((JSONObject) -> Unit)? = null
    var onBurnArmed: ((JSONObject) -> Unit)? = null
    var onMessageBurned: ((JSONObject) -> Unit)? = null
    var onLocationUpdate: ((JSONObject) -> Unit)? = null
    var onLocationShareStarted: ((JSONObject) -> Unit)? = null
    var onLocationShareStopped: ((JSONObject) -> Unit)? = null
    var onRightsUpdated: ((JSONObject) -> Unit)? = null
    var onUserOnline: ((String) -> Unit)? = null
    var onUserOffline: ((String) -> Unit)? = null

    var onReconnected: (() -> Unit)? = null; private set
    var onMessageReacted: ((JSONObject) -> Unit)? = null; private set
    var onMessageEdited: ((JSONObject) -> Unit)? = null; private set
    var onMessageDeleted: ((JSONObject) -> Unit)? = null; private set
    var onMessageNeedsRekey: ((JSONObject) -> Unit)? = null; private set
    var onSendBlocked: ((JSONObject) -> Unit)? = null; private set
    var onPlugReceived: ((JSONObject) -> Unit)? = null; private set
    var onScreenshotRequest: ((JSONObject) -> Unit)? = null; private set
    var onDmScreenshotsChanged: ((JSONObject) -> Unit)? = null; private set
    var onConnectionSevered: ((JSONObject) -> Unit)? = null; private set

    fun setOnReconnected(cb: (() -> Unit)?) { onReconnected = cb }
    fun setOnMessageReacted(cb: ((JSONObject) -> Unit)?) { onMessageReacted = cb }
    fun setOnMessageEdited(cb: ((JSONObject) -> Unit)?) { onMessageEdited = cb }
    fun setOnMessageDeleted(cb: ((JSONObject) -> Unit)?) { onMessageDeleted = cb }
    fun setOnMessageNeedsRekey(cb: ((JSONObject) -> Unit)?) { onMessageNeedsRekey = cb }
    fun setOnSendBlocked(cb: ((JSONObject) -> Unit)?) { onSendBlocked = cb }
    fun setOnPlugReceived(cb: ((JSONObject) -> Unit)?) { onPlugReceived = cb }
    fun setOnScreenshotRequest(cb: ((JSONObject) -> Unit)?) { onScreenshotRequest = cb }
    fun setOnDmScreenshotsChanged(cb: ((JSONObject) -> Unit)?) { onDmScreenshotsChanged = cb }
    fun setOnConnectionSevered(cb: ((JSONObject) -> Unit)?) { onConnectionSevered = cb }

    /** Server events with a built-in handler; screens add theirs through [listen]. */
    private val core: Map<String, (JSONObject) -> Unit> = linkedMapOf(
        "ready" to SocketBindCore4,
        "banned" to SocketBindCore5,
        "new_dm" to SocketBindCore6,
        "dm_sent" to SocketBindCore7,
        "new_group_message" to SocketBindCore8,
        "group_message_sent" to SocketBindCore9,
        "typing" to SocketBindCore10,
        "messages_read" to SocketBindCore11,
        "message_edited" to SocketBindCore12,
        "message_deleted" to SocketBindCore13,
        "dm_blocked" to SocketBindCore14,
        "group_blocked" to SocketBindCore15,
        "removed_from_group" to SocketBindCore16,
        "connection_severed" to SocketBindCore17,
        "dm_unlocked" to SocketBindCore18,
        "group_purged" to SocketBindCore19,
        "message_reacted" to SocketBindCore20,
        "group_plug_request" to SocketBindCore21,
        "group_plug_accepted" to SocketBindCore22,
        "group_plug_rejected" to SocketBindCore23,
        "screenshot_request" to SocketBindCore24,
        "dm_screenshots_changed" to SocketBindCore25,
        "group_screenshots_changed" to SocketBindCore26,
        "group_encryption_changed" to SocketBindCore27,
        "screenshot_policy_changed" to SocketBindCore28,
        "dm_cleared" to SocketBindCore29,
        "burn_armed" to SocketBindCore30,
        "message_burned" to SocketBindCore31,
        "message_needs_rekey" to SocketBindCore32,
        "plug_received" to SocketBindCore33,
        "added_to_group" to SocketBindCore34,
        "user_online" to SocketBindCore35,
        "user_offline" to SocketBindCore36,
        "location_update" to SocketBindCore37,
        "location_share_started" to SocketBindCore38,
        "location_share_stopped" to SocketBindCore39,
        "rights_updated" to SocketBindCore40,
    )

    /** Runs [r] now on the main thread, or posts it there. */
    private fun onMain(r: Runnable) {
        // On the main thread the runnable finishes before onMain returns; from any other thread it
        // runs later, in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run() else main.post(r)
    }

    // ── Public API ───────────────────────────────────────────────────────────
    @JvmStatic fun connect() = onMain(SocketConnectOnMain())
    @JvmStatic fun disconnect() = onMain(SocketDisconnectOnMain())
    fun reconnect() = onMain(SocketReconnectOnMain())
    fun retryNow() = onMain(SocketRetryNowOnMain())
    /** The stored access token changed (sign-in or refresh elsewhere). */
    fun onTokenChanged() = onMain(SocketTokenChangedOnMain())
    /** The REST side found the session over. */
    fun onSessionExpired() = onMain(SocketSessionExpiredOnMain())

    /**
     * The system calls these on its own thread, so both always post rather than run inline.
     */
    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) { main.post(SocketNetworkAvailableOnMain()) }
        override fun onLost(network: Network) { main.post(SocketNetworkLostOnMain()) }
    }

    fun isConnected(): Boolean = socket?.connected() == true

    /** Subscribes [handler] to [event] (after the built-in handler, if any); close() unsubscribes. */
    fun listen(event: String, handler: (JSONObject) -> Unit): AutoCloseable {
        // The list is created under the listeners lock; adding to it needs no lock because it is
        // copy-on-write.
        val list = synchronized(listeners) { listeners.getOrPut(event) { CopyOnWriteArrayList() } }
        list.add(handler)
        // handleConnect raises connect itself and bindCore binds the core events, so only other
        // events need a socket handler.
        if (event != "connect" && !core.containsKey(event)) onMain(SocketListenOnMain(event))
        // Closing removes only this handler. The list stays in the map even when empty, so later
        // sockets still attach the event.
        return AutoCloseable { list.remove(handler) }
    }

    fun dispatch(event: String, data: JSONObject) {
        // Takes the list under the lock but runs the handlers outside it; with no list for the
        // event nothing happens.
        val list = synchronized(listeners) { listeners[event] } ?: return
        for (handler in list) {
            // A handler that throws is logged and does not stop the rest.
            try { handler(data) } catch (e: Exception) { Log.e(TAG, "listener for '$event' threw", e) }
        }
    }

    /** Sends now when connected; false when it was not sent. */
    fun emit(event: String, data: JSONObject): Boolean {
        // Reads socket once, so a teardown on another thread cannot null it between the check and
        // the emit.
        val s = socket
        if (s == null || !s.connected()) return false
        s.emit(event, data)
        return true
    }

    /** Sends now, or keeps it for the next connect. */
    private fun send(event: String, data: JSONObject) {
        // Queued entries are flushed in order by handleConnect and dropped by enterTerminal. Calls
        // that use emit directly, such as typing and location, are lost while offline instead.
        if (!emit(event, data)) synchronized(lock) { queue.add(event to data) }
    }

    /**
     * The third argument is the pending row's temp id, which the server echoes in dm_sent / dm_blocked so that
     * the row is matched; isView marks an end-to-end encrypted message ("encrypted") and viewDuration is its
     * burn time in seconds ("burnSeconds"), as the encrypted send path passes them.
     */
    fun sendDm(targetUserId: Int, content: String, tempId: String? = null, messageType: String? = null,
               isView: Boolean = false, viewDuration: Int = 0, replyToId: Long? = null) {
        // A missing tempId is replaced by a random UUID and a missing type by "text", so the
        // server always gets both.
        val msg = JSONObject().put("recipientId", targetUserId).put("content", content)
            .put("tempId", tempId ?: UUID.randomUUID().toString())
            .put("messageType", messageType ?: "text")
        if (isView) msg.put("encrypted", true)
        // burnSeconds is sent only when positive; 0 or less leaves the key out.
        if (viewDuration > 0) msg.put("burnSeconds", viewDuration)
        if (replyToId != null) msg.put("replyToId", replyToId)
        send("send_dm", msg)
    }

    /** As sendDm: the temp id third, isView for an encrypted message. */
    fun sendGroupMessage(groupId: Int, content: String, tempId: String? = null, messageType: String? = null,
                         isView: Boolean = false, replyToId: Long? = null) {
        val msg = JSONObject().put("groupId", groupId).put("content", content)
            .put("tempId", tempId ?: UUID.randomUUID().toString())
            .put("messageType", messageType ?: "text")
        if (isView) msg.put("encrypted", true)
        if (replyToId != null) msg.put("replyToId", replyToId)
        send("send_group", msg)
    }

    fun sendTypingStop(contactId: Int) {
        // Uses emit, not send, so a stop made while offline is dropped rather than queued.
        emit("typing", JSONObject().put("recipientId", contactId).put("isTyping", false))
    }

    fun markRead(ids: List<Long>, contactId: Int) {
        // The ids go as a JSON array, so listOf(5, 9) is sent as [5,9].
        send("mark_read", JSONObject().put("contactId", contactId).put("messageIds", JSONArray(ids)))
    }

    fun markGroupRead(groupId: Int) = send("mark_group_read", JSONObject().put("groupId", groupId))

    fun markDelivered(ids: List<Long>) = send("mark_delivered", JSONObject().put("messageIds", JSONArray(ids)))

    fun explodeMessages(contactId: Int, ids: List<Long>) {
        send("explode_messages", JSONObject().put("contactId", contactId).put("messageIds", JSONArray(ids)))
    }

    fun armBurn(messageId: Long) = send("arm_burn", JSONObject().put("messageId", messageId))

    fun reportWrongAttemptCapHit(messageId: Long) = send("wrong_attempt_cap_hit", JSONObject().put("messageId", messageId))

    fun updateLocation(lat: Double, lng: Double, accuracyMeters: Float?) {
        val data = JSONObject().put("lat", lat).put("lng", lng)
        // acc is left out when the accuracy is unknown; the Float is widened to a double for JSON.
        if (accuracyMeters != null) data.put("acc", accuracyMeters.toDouble())
        emit("update_location", data)
    }

    fun setPresence(inForeground: Boolean) {
        // Stored before the emit, so sendPresenceAndMap reports the latest value even when this
        // emit was dropped offline.
        this.inForeground = inForeground
        emit("presence", JSONObject().put("inForeground", inForeground))
    }

    /**
     * mapOpen changes even when the emit is dropped, so the next sendPresenceAndMap still tells
     * the server.
     */
    fun emitMapOpened() { mapOpen = true; emit("map_opened", JSONObject()) }

    fun emitMapClosed() { mapOpen = false; emit("map_closed", JSONObject()) }

    /** Re-announces presence and an open map, e.g. when the server says it is ready. */
    fun sendPresenceAndMap() {
        emit("presence", JSONObject().put("inForeground", inForeground))
        if (mapOpen) emit("map_opened", JSONObject())
    }

    /**
     * Absent, null, empty and blank values all give null. A non-string value comes back as its
     * text, so 5 gives "5".
     */
    fun str(o: JSONObject, key: String): String? =
        if (o.has(key) && !o.isNull(key)) o.optString(key).takeIf { it.isNotBlank() } else null

    // ── Connection life cycle (main thread) ─────────────────────────────────
    fun startAttempt() {
        // teardown first drops the old socket and any pending retry. With no access token nothing
        // starts, and no retry is scheduled.
        teardown()
        val token = TokenManager.getAccessToken() ?: return
        attemptToken = token
        val client = SocketTransportClient2.invoke()
        // forceNew gives each attempt its own manager instead of a cached one. Only the WebSocket
        // transport is used, and the token travels in the auth payload.
        val opts = IO.Options.builder()
            .setReconnection(false)
            .setForceNew(true)
            .setTransports(arrayOf(io.socket.engineio.client.transports.WebSocket.NAME))
            .setAuth(mapOf("token" to token))
            .setExtraHeaders(mapOf("X-App-Version" to listOf("100")))
            .build()
        // The library's HTTP calls and its WebSocket both go through client.
        opts.callFactory = client
        opts.webSocketFactory = WebSocket.Factory { request, listener -> client.newWebSocket(request, CloseAwareWebSocketListener(listener)) }
        // socketUrl swaps in the socket or host override when one is set, keeping the path.
        val s = IO.socket(URI.create(HostOverride.socketUrl(SOCKET_URL)), opts)
        socket = s
        // Handlers are bound before connect(), so no early event is missed.
        bindCore(s)
        inFlightSince = SystemClock.elapsedRealtime()
        s.connect()
    }

    private fun bindCore(s: Socket) {
        // A new socket has none of the generic handlers, so the record of attached events starts
        // empty.
        attached.clear()
        s.on(Socket.EVENT_CONNECT, SocketEventListener(s, 0))
        s.on(Socket.EVENT_DISCONNECT, SocketEventListener(s, 1))
        s.on(Socket.EVENT_CONNECT_ERROR, SocketEventListener(s, 2))
        for ((event, handler) in core) {
            // Each core handler posts to main with the socket s and the first argument as a
            // JSONObject.
            s.on(event) { args -> main.post(SocketBindEventLambda51Post(s, event, payload(args), handler)) }
        }
        // Snapshot under the lock, so every event subscribed before this attempt is attached to
        // the new socket.
        val events = synchronized(listeners) { listeners.keys.toList() }
        for (event in events) attachGeneric(s, event)
    }

    fun attachGeneric(s: Socket, event: String) {
        // Skips connect, core events and events already attached to this socket, so one event
        // never gets two generic handlers.
        if (event == "connect" || core.containsKey(event) || !attached.add(event)) return
        s.on(event) { args -> main.post(SocketAttachGenericPost(s, event, payload(args))) }
    }

    /**
     * A missing or non-object first argument becomes an empty object, so handlers never see null.
     */
    private fun payload(args: Array<Any?>): JSONObject = args.firstOrNull() as? JSONObject ?: JSONObject()

    @JvmStatic fun onPrimaryEvent(s: Socket, args: Array<Any?>) { main.post(SocketBindCoreLambda53Post(s)) }

    @JvmStatic fun onSecondaryEvent(s: Socket, args: Array<Any?>) {
        // The first argument as text, or "" when the event had none.
        main.post(SocketBindCoreLambda55Post(s, args.firstOrNull()?.toString() ?: ""))
    }

    @JvmStatic fun onFallbackEvent(s: Socket, args: Array<Any?>) { main.post(SocketBindCoreLambda57Post(s, args.firstOrNull())) }

    fun teardown() {
        // Cancels a pending retry, so after a teardown only the caller's next step decides whether
        // to connect again.
        main.removeCallbacks(retryRunnable)
        val s = socket
        // socket is cleared before the close, so emit and isConnected already see no connection.
        socket = null
        inFlightSince = 0L
        if (s != null) {
            // All listeners are removed first, so this socket's own close raises no callbacks
            // here.
            s.off()
            s.close()
        }
    }

    fun handleConnect() {
        inFlightSince = 0L
        attempt = 0
        invalidTokenStrikes = 0
        // Read before it is set, so again is true only for the second and later connects.
        val again = everConnected
        everConnected = true
        _state.value = ConnState.Connected
        // The queue is copied and emptied under lock, then sent outside it; send queues an item
        // again if the socket dropped meanwhile.
        val pending = synchronized(lock) { ArrayList(queue).also { queue.clear() } }
        for ((event, data) in pending) send(event, data)
        // Screens' connect listeners run after the queue is flushed and before onReconnected.
        dispatch("connect", JSONObject())
        if (again) onReconnected?.invoke()
    }

    fun handleDisconnect(reason: String) {
        Log.i(TAG, "disconnected: $reason")
        // Every disconnect tears the socket down; a new one comes only from a later attempt.
        teardown()
        if (wanted && !isTerminal(_state.value)) scheduleRetry()
    }

    /** connect_error: the server's middleware says why in message (and data), or the transport failed. */
    fun handleConnectError(err: Any?) {
        inFlightSince = 0L
        // The text comes from a JSONObject's message, then a Throwable's message, then the value's
        // toString, and is "" for null.
        val message = (err as? JSONObject)?.optString("message") ?: (err as? Throwable)?.message ?: err?.toString() ?: ""
        val data = (err as? JSONObject)?.optJSONObject("data")
        Log.w(TAG, "connect error: $message")
        when {
            // Checked first: any message containing "token" in any case, or exactly
            // "unauthorized", counts as a rejected token, such as "Token expired".
            message.contains("token", ignoreCase = true) || message.equals("unauthorized", ignoreCase = true) -> onInvalidToken(attemptToken ?: "")
            message == "update_required" -> enterTerminal(ConnState.UpdateRequired(minVersionOf(err as? JSONObject)))
            message == "banned" -> {
                // The reason beside message wins over one in data; the fixed text comes last.
                val reason = (err as? JSONObject)?.let { str(it, "reason") } ?: data?.let { str(it, "reason") }
                    ?: "Your access has been restricted by an admin."
                bannedReason = reason
                enterTerminal(ConnState.Banned(reason))
            }
            // ServerStarting is set before scheduleRetry, which keeps it instead of showing
            // Connecting.
            message == "server_starting" -> { teardown(); _state.value = ConnState.ServerStarting; scheduleRetry() }
            else -> { teardown(); scheduleRetry() }
        }
    }

    /** The lowest app version the server takes, beside message or in its data; null when absent. */
    private fun minVersionOf(err: JSONObject?): Long? {
        // A positive top-level minVersion wins; otherwise data.minVersion is tried. For example,
        // {message, data: {minVersion: 42}} gives 42, and 0 in both places gives null.
        val v = err?.optLong("minVersion", 0L)?.takeIf { it > 0L } ?: err?.optJSONObject("data")?.optLong("minVersion", 0L)
        return v?.takeIf { it > 0L }
    }

    private fun onInvalidToken(failed: String) {
        // teardown first, so no retry is pending while the refresh runs.
        teardown()
        // Only a successful connect resets this, so rejections add up across refreshes.
        invalidTokenStrikes++
        if (invalidTokenStrikes > MAX_INVALID_TOKEN_STRIKES) { expire(); return }
        // Holds off retryAttempt and nudge until it is cleared.
        refreshing = true
        scope.launch(block = refreshSessionAfterInvalidToken(failed))
    }

    /** Waits with a doubling delay (1 s up to 30 s), then tries again. */
    fun scheduleRetry() {
        // Cancels any pending retry first, so repeated calls leave only one.
        main.removeCallbacks(retryRunnable)
        if (!wanted || isTerminal(_state.value)) return
        attempt++
        if (_state.value !is ConnState.ServerStarting) {
            // ServerStarting is kept as is. Otherwise the state shows Connecting(attempt), or
            // Offline while the network is down.
            _state.value = if (networkUp) ConnState.Connecting(attempt) else ConnState.Offline
        }
        // For example, attempt 3 waits 1000 shl 2 = 4000 ms, while attempt 7 would wait 32000 ms
        // and is cut to 30000.
        val delay = minOf(MAX_RETRY_DELAY_MS, 1000L shl minOf(attempt - 1, 5))
        main.postDelayed(retryRunnable, delay)
    }

    private fun retryAttempt() {
        // A retry that fires during a refresh, after a terminal state, while connected or during
        // another attempt does nothing.
        if (!wanted || refreshing || isTerminal(_state.value) || isConnected() || inFlightSince != 0L) return
        startAttempt()
    }

    /** Connects when wanted and idle; [immediate] drops a pending wait or an attempt in flight. */
    fun nudge(immediate: Boolean) {
        // No access token means nothing to authenticate with, so nothing starts.
        if (!wanted || refreshing || TokenManager.getAccessToken() == null) return
        val st = _state.value
        // A Banned or UpdateRequired state, or a live connection, is left as it is.
        if (st is ConnState.Banned || st is ConnState.UpdateRequired || isConnected()) return
        // Without immediate, an attempt in flight is left to finish.
        if (!immediate && inFlightSince != 0L) return
        // Keeps an existing Connecting count; otherwise it shows at least attempt 1.
        if (st !is ConnState.Connecting) _state.value = ConnState.Connecting(if (attempt >= 1) attempt else 1)
        // startAttempt's teardown drops both the pending wait and any attempt in flight, which is
        // what immediate relies on.
        startAttempt()
    }

    fun expire() {
        // wanted goes false first, so nothing retries after the session ends.
        wanted = false
        TokenManager.markSessionExpired()
        enterTerminal(ConnState.SessionExpired)
    }

    fun enterTerminal(state: ConnState) {
        teardown()
        // Clearing the queue keeps messages queued before this state from being sent on a later
        // connect.
        synchronized(lock) { queue.clear() }
        _state.value = state
    }
}
