/*
 * Queues captured media, encrypts it, uploads the ciphertext in resumable chunks, then sends a
 * snap message over the socket, while publishing each draft's progress into a shared StateFlow
 * keyed by a random tempId. enqueue registers an Attachment in pendingDrafts, publishes PREPARING
 * and launches SnapSendTask on an IO scope. sendDraft runs four stages in order: encrypt to
 * outputFile, uploadMedia until the server reports ready, seal a descriptor, and emit with an
 * acknowledgement wait through ackDeferred. Each stage stores its result on the Attachment, so a
 * repeated call skips stages whose results are still set. publishState writes only while the
 * attachment is still the one held in pendingDrafts, so removal by cancel or by a successful send
 * silences later updates.
 */
package app.media2

import android.content.Context
import app.upload.BubblePrefs
import app.context.CryptoUtils
import app.context.MediaEncryption
import com.plugin.data.MediaCreateRequest
import com.plugin.data.MediaRepo
import com.plugin.data.SocketManager
import com.plugin.data.TokenManager
import java.io.File
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.math.min
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.MediaType.Companion.toMediaType
import org.json.JSONObject

object SnapSender {
    /**
     * Bounds waitForConnection: 180,000 ms of one-second polls, so at most 180 checks before it
     * gives up.
     */
    const val MAX_UPLOAD_IDLE_MS = 180_000L

    @JvmField
    val OCTET_STREAM_TYPE = "application/octet-stream".toMediaType()
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField
    val pendingDrafts = ConcurrentHashMap<String, Attachment>()
    @JvmField
    val eventsState = MutableStateFlow<Map<String, UploadState>>(emptyMap())
    val events: StateFlow<Map<String, UploadState>> = eventsState

    @Volatile
    private var listenersAttached = false

    /**
     * Returns the tempId at once while the send runs in the background; callers use it to cancel
     * or to match entries in events.
     */
    fun enqueue(
        context: Context,
        draft: MediaDraft,
        target: BubblePrefs,
        textContent: ContentFactory,
        replyMode: Boolean
    ): String {
        ensureListeners()
        // The long-running coroutine keeps only the application context, not the caller's context.
        val appContext = context.applicationContext
        val tempId = UUID.randomUUID().toString()
        // Fixed-width UTC timestamp without a zone suffix, so plain string order matches time
        // order to the second, which listEventsFor relies on when sorting.
        val createdAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date())
        val attachment = Attachment(
            tempId,
            TokenManager.getUserId(),
            target,
            draft.video,
            draft.mime,
            draft.duration,
            draft.file,
            textContent,
            createdAt,
            replyMode
        )
        SnapCacheKt.trackFile(draft.file)
        // Must happen before publishState, which drops updates for attachments missing from
        // pendingDrafts.
        pendingDrafts[tempId] = attachment
        publishState(attachment, SendStatus.PREPARING, 0)
        // The job is stored so cancel can stop it.
        attachment.uploadJob = scope.launch {
            SnapSendTask(appContext, attachment).run()
        }
        return tempId
    }

    @JvmStatic
    fun cancel(tempId: String) {
        // Removing the entry first makes any publishState call still running in the job a no-op,
        // and an unknown or already removed tempId just returns.
        val attachment = pendingDrafts.remove(tempId) ?: return
        attachment.uploadJob?.cancel()
        attachment.ackDeferred?.cancel()
        eventsState.update { it - tempId }
        StoryCleanup.releaseFile(attachment.file)
        attachment.file = null
        StoryCleanup.releaseFile(attachment.outputFile)
        attachment.outputFile = null
        val mediaId = attachment.mediaId
        // A server-side media record exists only once uploadMedia has created one, and it is
        // deleted on a separate coroutine because cancel is not suspending.
        if (mediaId != null) {
            scope.launch { MediaRepo.deleteMedia(mediaId) }
        }
    }

    @JvmStatic
    fun localMediaId(content: String?): String? {
        // "PSNAP-LOCAL." is 12 characters, so substring(12) keeps what follows it:
        // "PSNAP-LOCAL.abc" gives "abc". Null or any other content gives null.
        return if (content != null && content.startsWith("PSNAP-LOCAL.")) {
            content.substring(12)
        } else {
            null
        }
    }

    /**
     * Only the current user's states for this target, oldest first by createdAt.
     */
    fun listEventsFor(target: BubblePrefs): List<UploadState> {
        val ownerId = TokenManager.getUserId()
        return eventsState.value.values
            .filter { it.target == target && it.ownerId == ownerId }
            .sortedWith(compareBy { it.createdAt })
    }

    suspend fun sendDraft(context: Context, attachment: Attachment) {
        // If the signed-in user changed since enqueue, the draft is cancelled instead of being
        // sent under another account.
        if (TokenManager.getUserId() != attachment.ownerId) {
            cancel(attachment.tempId)
            return
        }
        // Stage one, encryption. It runs when either the ciphertext file or its upload metadata is
        // missing.
        if (attachment.outputFile == null || attachment.uploadInfo == null) {
            publishState(attachment, SendStatus.PREPARING, 0)
            val sourceFile = attachment.file
            if (sourceFile == null || !sourceFile.exists()) {
                throw SendException(context.getString(2131886969))
            }
            val outputFile = SnapCacheKt.newSnapFile(context, "bin")
            SnapCacheKt.trackFile(outputFile)
            // A zero-length source still gives the progress callback a total of 1, so it never
            // divides by zero.
            val totalSize = sourceFile.length().coerceAtLeast(1L)
            val uploadInfo = try {
                MediaEncryption.encryptFile(sourceFile, outputFile, StoryCallback(0, totalSize, attachment))
            } catch (exception: Exception) {
                StoryCleanup.releaseFile(outputFile)
                throw SendException(context.getString(2131886971))
            }
            attachment.outputFile = outputFile
            attachment.uploadInfo = uploadInfo
            // After this the plaintext source is gone, so a later run that has lost outputFile
            // fails at the existence check above instead of encrypting again.
            StoryCleanup.releaseFile(sourceFile)
            attachment.file = null
        }
        // Stage two: upload until the server marks the media ready.
        if (!attachment.ready) {
            uploadMedia(context, attachment)
        }
        // Stage three builds and seals the content once. Caching it in sealedContent makes every
        // send attempt carry identical content.
        if (attachment.sealedContent == null) {
            publishState(attachment, SendStatus.SENDING, 100)
            val uploadInfo = attachment.uploadInfo ?: throw SendException(context.getString(2131886969))
            val mediaId = attachment.mediaId ?: throw SendException(context.getString(2131886967))
            val payload = SnapPayload(
                mediaId,
                uploadInfo,
                if (attachment.video) "video" else "photo",
                attachment.mimeType,
                attachment.durationSec,
                uploadInfo.plainSize,
                attachment.viewOnce
            )
            val json = JSONObject().put("media_id", payload.mediaId).put("key", payload.key.encodedKey())
                .put("kind", payload.kind).put("mime", payload.mime).put("bytes", payload.bytes)
                .put("view_once", payload.viewOnce)
            val durationSec = payload.durationSec
            // duration_s is added only when the draft has a duration.
            if (durationSec != null) {
                json.put("duration_s", durationSec)
            }
            // The message content is the media descriptor, base64-wrapped behind a version prefix.
            val plain = "PSNAP1." + CryptoUtils.toBase64Url(json.toString().toByteArray(Charsets.UTF_8))
            // A seal that throws and a seal that returns null both end in the same SendException.
            val sealed = (try {
                attachment.textContent.seal(plain)
            } catch (exception: Exception) {
                null
            }) ?: throw SendException(context.getString(2131886968))
            // For encrypted content, the plaintext descriptor is recorded in
            // SnapViewCache.serverKeys under the sealed content, inside that map's lock and after
            // ensureCurrentUser, and listeners are then notified.
            if (sealed.encrypted) {
                SnapViewCache.INSTANCE.ensureCurrentUser()
                synchronized(SnapViewCache.serverKeys) {
                    SnapViewCache.serverKeys[sealed.content] = plain
                }
                SnapViewCache.notifyChanged()
            }
            attachment.sealedContent = sealed
        }
        publishState(attachment, SendStatus.SENDING, 100)
        val sealed = attachment.sealedContent ?: throw SendException(context.getString(2131886967))
        if (attachment.mediaId == null) {
            throw SendException(context.getString(2131886967))
        }
        // Stage four. attempts counts only emits that went out, giving up to three 45 s
        // acknowledgement waits. Iterations where nothing was emitted count toward offlineWaits
        // instead, each costing 1 s, and the 31st such iteration fails.
        var attempts = 0
        var offlineWaits = 0
        while (attempts < 3) {
            coroutineContext.ensureActive()
            // Each iteration first waits up to MAX_UPLOAD_IDLE_MS for the socket to connect.
            if (!waitForConnection()) {
                throw SendException(context.getString(2131886970))
            }
            // A fresh deferred for each attempt is stored on the attachment, so cancel reaches the
            // current wait.
            val deferred = CompletableDeferred<EmitResponse>()
            attachment.ackDeferred = deferred
            val mediaId = attachment.mediaId
            var emitted = false
            if (mediaId != null) {
                // Direct and group messages carry the same fields except the recipient or group id
                // and the event name.
                emitted = when (val target = attachment.target) {
                    is DirectTarget -> {
                        val message = JSONObject()
                        message.put("recipientId", target.recipientId)
                        message.put("content", sealed.text)
                        message.put("tempId", attachment.tempId)
                        message.put("messageType", "snap")
                        message.put("mediaId", mediaId)
                        if (sealed.encrypted) {
                            message.put("encrypted", true)
                        }
                        SocketManager.emit("send_dm", message)
                    }
                    is GroupTarget -> {
                        val message = JSONObject()
                        message.put("groupId", target.groupId)
                        message.put("content", sealed.text)
                        message.put("tempId", attachment.tempId)
                        message.put("messageType", "snap")
                        message.put("mediaId", mediaId)
                        if (sealed.encrypted) {
                            message.put("encrypted", true)
                        }
                        SocketManager.emit("send_group", message)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            if (emitted) {
                attempts++
                val sendResponse = withTimeoutOrNull(45_000L) { deferred.await() }
                if (sendResponse != null) {
                    if (sendResponse.ok) {
                        // Success cleans up like cancel but leaves the server media in place,
                        // because the sent message now refers to it.
                        pendingDrafts.remove(attachment.tempId)
                        eventsState.update { it - attachment.tempId }
                        StoryCleanup.releaseFile(attachment.file)
                        attachment.file = null
                        StoryCleanup.releaseFile(attachment.outputFile)
                        attachment.outputFile = null
                        return
                    }
                    // For invalid_media the upload and seal stages are reset, while outputFile and
                    // uploadInfo stay. A later sendDraft call then creates a new media record and
                    // re-uploads from offset 0.
                    if (!sendResponse.retryable) {
                        if (sendResponse.error == "invalid_media") {
                            attachment.mediaId = null
                            attachment.ready = false
                            attachment.sealedContent = null
                            attachment.position = 0L
                        }
                        val message = sendResponse.message?.takeUnless { it.isBlank() }
                            ?: context.getString(2131886967)
                        throw SendException(message)
                    }
                    // A retryable rejection pauses 3 s before the next attempt.
                    delay(3_000L)
                }
            } else {
                offlineWaits++
                if (offlineWaits > 30) {
                    throw SendException(context.getString(2131886970))
                }
                delay(1_000L)
            }
        }
        // Reached after three emitted attempts without an ok response.
        throw SendException(context.getString(2131886966))
    }

    // Resumable chunked upload; transient failures back off and re-sync the server offset.
    private suspend fun uploadMedia(context: Context, attachment: Attachment) {
        // Preconditions: the ciphertext file exists and its length equals uploadInfo.cipherSize;
        // otherwise this fails before any network call.
        val outputFile = attachment.outputFile ?: throw SendException(context.getString(2131886969))
        val uploadInfo = attachment.uploadInfo ?: throw SendException(context.getString(2131886969))
        if (!outputFile.exists()) {
            throw SendException(context.getString(2131886969))
        }
        val totalSize = outputFile.length()
        if (totalSize != uploadInfo.cipherSize) {
            throw SendException(context.getString(2131886969))
        }
        val api = MediaRepo.getApi()
        publishState(attachment, SendStatus.UPLOADING, percent(attachment.position, totalSize))
        // createAttempts allows at most three creates, since more than 2 prior attempts throws.
        // failures counts consecutive transport errors and resets on each accepted chunk.
        // checksumRetries allows two full re-uploads.
        var createAttempts = 0
        var failures = 0
        var checksumRetries = 0
        upload@ while (true) {
            coroutineContext.ensureActive()
            try {
                if (attachment.mediaId == null) {
                    if (createAttempts > 2) {
                        throw SendException(context.getString(2131886967))
                    }
                    val sha256 = uploadInfo.sha256
                    val request = MediaCreateRequest(
                        totalSize,
                        "snap",
                        if (sha256.length == 64) sha256 else null,
                        attachment.requestsViewOnce()
                    )
                    val response = api.create(request)
                    if (!response.isSuccessful) {
                        val error = MediaRepo.errorOf(response)
                        // 400/403, 413 and 507 are final and use the server message or a fallback.
                        // Any other code becomes UnexpectedResponseException, which the generic
                        // catch retries with backoff.
                        when (response.code()) {
                            400, 403 -> throw SendException(error.message ?: context.getString(2131886967))
                            413 -> throw SendException(error.message ?: context.getString(2131886973))
                            507 -> throw SendException(error.message ?: context.getString(2131886972))
                            else -> throw UnexpectedResponseException()
                        }
                    }
                    val created = response.body() ?: throw UnexpectedResponseException()
                    // The id is lowercased before validation, so an uppercase id from the server
                    // is still accepted.
                    val createdId = created.mediaId?.lowercase(Locale.ROOT)
                    if (!SnapPayload.isValidMediaId(createdId)) {
                        throw UnexpectedResponseException()
                    }
                    attachment.mediaId = createdId
                    attachment.updateViewOnce(created.viewOnce ?: true)
                    // The server chunk size is clamped to 64 KiB through 8 MiB: 32,768 becomes
                    // 65,536, and 0 or less falls back to 4,194,304.
                    attachment.chunkSize = if (created.chunkSize > 0L) {
                        created.chunkSize.coerceIn(65_536L, 8_388_608L)
                    } else {
                        4_194_304L
                    }
                    // A new session starts at offset 0 and needs no status check.
                    attachment.updatePosition(0L)
                    attachment.resyncNeeded = false
                }
                val mediaId = attachment.mediaId ?: continue@upload
                // Resync asks the server where it stands. A 404 means the session is gone, so it
                // is created again. "ready" means the media is already assembled, so the upload
                // returns without calling complete.
                if (attachment.resyncNeeded) {
                    val response = api.status(mediaId)
                    if (response.code() == 404) {
                        attachment.mediaId = null
                        createAttempts++
                        continue@upload
                    }
                    if (!response.isSuccessful) {
                        throw UnexpectedResponseException()
                    }
                    val status = response.body() ?: throw UnexpectedResponseException()
                    if (status.status == "ready") {
                        attachment.ready = true
                        return
                    }
                    // The server's received count is clamped into the file size before being
                    // trusted as the next offset.
                    attachment.updatePosition(status.received.coerceIn(0L, totalSize))
                    if (status.chunkSize > 0L) {
                        attachment.chunkSize = status.chunkSize.coerceIn(65_536L, 8_388_608L)
                    }
                    attachment.resyncNeeded = false
                }
                while (attachment.position < totalSize) {
                    coroutineContext.ensureActive()
                    val offset = attachment.position
                    // The value always fits in an Int because chunkSize is at most 8,388,608.
                    val length = min(attachment.chunkSize, totalSize - offset).toInt()
                    val chunk = readChunk(outputFile, offset, length)
                    val body = ByteArrayRequestBody(chunk, LongProgressCallback(attachment, offset, totalSize, 0), 0)
                    val response = api.putChunk(mediaId, offset, body)
                    if (response.isSuccessful) {
                        // The server's received count is preferred; a body without it is read as
                        // the whole chunk being accepted.
                        val received = response.body()?.received ?: (offset + length)
                        attachment.updatePosition(received.coerceIn(0L, totalSize))
                        failures = 0
                        updateProgress(attachment, SendStatus.UPLOADING, attachment.position, totalSize)
                        continue
                    }
                    val error = MediaRepo.errorOf(response)
                    val code = response.code()
                    // On an offset mismatch the loop jumps to the server's offset, or to 0 when
                    // none is given, and retries at once.
                    if (code == 409 && error.code == "offset") {
                        attachment.updatePosition((error.received ?: 0L).coerceIn(0L, totalSize))
                        continue
                    }
                    // Any other 409 forces a status resync, and a 404 recreates the session.
                    when (response.code()) {
                        409 -> {
                            attachment.resyncNeeded = true
                            continue@upload
                        }
                        404 -> {
                            attachment.mediaId = null
                            createAttempts++
                            continue@upload
                        }
                        413 -> {
                            // The chunk size at least halves: at 4,194,304 with no server limit
                            // the next size is 2,097,152, and a server limit of 1,000,000 gives
                            // 1,000,000. Anything below 65,536 is final.
                            val limit = error.maxBytes ?: (attachment.chunkSize / 2)
                            val reduced = limit.coerceAtMost(attachment.chunkSize / 2)
                            if (reduced < 65_536L) {
                                throw SendException(context.getString(2131886967))
                            }
                            attachment.chunkSize = reduced
                        }
                        400 -> throw SendException(error.message ?: context.getString(2131886967))
                        else -> throw UnexpectedResponseException()
                    }
                }
                if (!attachment.resyncNeeded) {
                    // Once every byte is sent, complete finalises the upload. A checksum error
                    // restarts from offset 0, "incomplete" jumps to the reported offset or
                    // resyncs, and 404 drops the media id so the next pass creates it again.
                    val response = api.complete(mediaId)
                    if (response.isSuccessful) {
                        attachment.ready = true
                        updateProgress(attachment, SendStatus.UPLOADING, totalSize, totalSize)
                        return
                    }
                    val error = MediaRepo.errorOf(response)
                    if (response.code() == 400 && error.code == "checksum") {
                        checksumRetries++
                        if (checksumRetries > 2) {
                            throw SendException(context.getString(2131886967))
                        }
                        attachment.updatePosition(0L)
                        continue@upload
                    }
                    if (response.code() == 400 && error.code == "incomplete") {
                        val received = error.received
                        if (received != null) {
                            attachment.updatePosition(received.coerceIn(0L, totalSize))
                        } else {
                            attachment.resyncNeeded = true
                        }
                        continue@upload
                    }
                    if (response.code() != 404) {
                        throw UnexpectedResponseException()
                    }
                    attachment.mediaId = null
                    // Falling out of the try returns to the loop top, which creates a new session.
                    createAttempts++
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: SendException) {
                throw exception
            } catch (exception: Exception) {
                failures++
                if (failures >= 6) {
                    throw SendException(context.getString(2131886970))
                }
                publishState(attachment, SendStatus.UPLOADING, percent(attachment.position, totalSize))
                // The backoff doubles from 2 s: failures 1 through 4 wait 2, 4, 8 and 16 s, the
                // fifth is capped at 30 s, and the sixth throws.
                delay(min(30_000L, 2_000L shl (failures - 1)))
                // After a failure the server's offset is unknown, so the next pass asks for it
                // first.
                if (attachment.mediaId != null) {
                    attachment.resyncNeeded = true
                }
            }
        }
    }

    private suspend fun waitForConnection(): Boolean {
        val deadline = MAX_UPLOAD_IDLE_MS
        var elapsedMs = 0L
        while (!SocketManager.isConnected()) {
            if (elapsedMs >= deadline) {
                return false
            }
            delay(1_000L)
            elapsedMs += 1_000L
        }
        return true
    }

    /**
     * readFully reads exactly length bytes or throws, and that exception goes to the retry path in
     * uploadMedia.
     */
    private fun readChunk(file: File, offset: Long, length: Int): ByteArray {
        val buffer = ByteArray(length)
        RandomAccessFile(file, "r").use { input ->
            input.seek(offset)
            input.readFully(buffer, 0, length)
        }
        return buffer
    }

    @JvmStatic
    fun updateProgress(
        attachment: Attachment,
        status: SendStatus,
        position: Long,
        size: Long
    ) {
        // State is published only when the whole percentage changes, which limits emissions while
        // chunk progress callbacks fire.
        val progress = percent(position, size)
        if (progress != attachment.progress) {
            publishState(attachment, status, progress)
        }
    }

    /**
     * A size of 0 or less gives 0. Otherwise the position is clamped and truncated: 3,000,000 of
     * 8,000,000 gives 37.
     */
    private fun percent(position: Long, size: Long): Int {
        return if (size <= 0L) {
            0
        } else {
            val position2 = position.coerceIn(0L, size)
            ((position2 * 100L / size).toInt()).coerceIn(0, 100)
        }
    }

    fun publishState(
        attachment: Attachment,
        status: SendStatus,
        progress: Int,
        error: String? = null
    ) {
        // The identity check also ignores updates from an attachment object that is no longer the
        // one stored under its tempId.
        if (pendingDrafts[attachment.tempId] !== attachment) {
            return
        }
        attachment.progress = progress
        val uploadState = UploadState(
            attachment.tempId,
            attachment.ownerId,
            attachment.target,
            attachment.video,
            status,
            progress,
            error,
            attachment.createdAt
        )
        // update applies the change atomically, so concurrent publishes for different drafts do
        // not lose each other's entries.
        eventsState.update { current -> current + (attachment.tempId to uploadState) }
    }

    private fun ensureListeners() {
        if (listenersAttached) return
        listenersAttached = true
        // Acknowledgement events go to uploadSucceeded and block events go to uploadFailed.
        listOf("dm_sent", "group_message_sent").forEach { event ->
            SocketManager.listen(event) { StoryEventHandler.uploadSucceeded.invoke(it) }
        }
        listOf("dm_blocked", "group_blocked").forEach { event ->
            SocketManager.listen(event) { StoryEventHandler.uploadFailed.invoke(it) }
        }
    }

    // Second names its callers use (first-commit names), session 3 tasksAL

    @JvmStatic
    fun localMediaPath(content: String?): String? = localMediaId(content)

    @JvmStatic
    fun pendingKeyOf(content: String?): String? = localMediaId(content)

    @JvmStatic
    fun stripLocalPrefix(content: String?): String? = localMediaId(content)
    // Second names its callers use (first-commit names)
    @JvmField
    val eventsStateRef = eventsState

    /**
     * Like eventsStateRef, this returns the mutable flow itself rather than the read-only events
     * view, so writes through it skip publishState's membership check.
     */
    val entries get() = eventsState
    // Second names its callers use (first-commit names), app/tasks M-Z
}
