/*
 * Sending starts in send(), which registers a PendingUpload in pending, publishes it as PREPARING
 * and launches VoiceSendTask on scope. sendJob then encrypts the recording, uploads it through
 * uploadMedia, builds the token, emits it and waits for an acknowledgement. Every stage publishes
 * through updateState into states, and scheduleFlush merges those changes into one main-thread
 * post for the listeners. Delivery and cancel() both remove the tempId from pending and states and
 * release the tracked files; after that, updateState's identity check drops late updates from a
 * job that is still running. The dialogs openFile and showFailure only read states to choose what
 * to offer.
 */
package app.media2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.bubble.TaskRunner
import app.context.MediaEncryption
import app.context.CryptoUtils
import app.media.MediaHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.upload.BubblePrefs
import com.plugin.R
import com.plugin.data.MediaCreateRequest
import com.plugin.data.MessageDto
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
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlin.math.min
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.MediaType.Companion.toMediaType
import org.json.JSONObject

/**
 * Process-wide sender of voice notes, the voice twin of SnapSender: a recording is encrypted,
 * uploaded in chunks (kind "voice"), and sent over the socket as a "PVOICE1." token with
 * messageType "voice". Each send is a PendingUpload keyed by its random tempId; each stage records
 * its result on it, so a retry skips what is already done. Until the server acknowledges it, the
 * chat shows a local row whose content is "PVOICE-LOCAL." plus the tempId.
 */
object VoiceSender {
    private const val LOCAL_PREFIX = "PVOICE-LOCAL."

    @JvmField
    val octetStreamType = "application/octet-stream".toMediaType()

    /**
     * SupervisorJob keeps one failed or cancelled send from cancelling the others; the IO
     * dispatcher suits the file reads and encryption the sends do.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Live sends by tempId; delivery in sendJob and cancel() remove entries, and updateState
     * publishes nothing for an upload that is not the current entry.
     */
    @JvmField
    val pending = ConcurrentHashMap<String, PendingUpload>()

    /** Published state of every pending send, by tempId. */
    @JvmField
    val states = MutableStateFlow<Map<String, UploadRecord>>(emptyMap())

    /** Run on the main thread, at most once per posted flush, after any state change. */
    @JvmField
    val listeners = CopyOnWriteArraySet<Function0<Unit>>()

    /**
     * True from a successful compareAndSet in scheduleFlush until the posted flush runs, so
     * updates made meanwhile post nothing more.
     */
    @JvmField
    val flushScheduled = AtomicBoolean(false)

    /**
     * Bound to the main looper, so listeners run on the main thread whichever thread changed the
     * state.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Volatile so that the once-per-process registration in ensureListeners sees the set flag from
     * any thread.
     */
    @Volatile
    private var listenersAttached = false

    /**
     * Starts sending a recording and returns its tempId. The recording's file is tracked until the
     * send is delivered or cancelled.
     */
    @JvmStatic
    fun send(context: Context, recording: AudioClip, target: BubblePrefs, key: ContentFactory, replyToId: Long?): String {
        // The acknowledgement handlers are registered before this send can emit anything.
        ensureListeners()
        // The long-running task keeps the application context rather than the caller's context.
        val appContext = context.applicationContext
        val tempId = UUID.randomUUID().toString()
        // The same fixed-width UTC timestamp as snaps, so entries sort as plain strings.
        val createdAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date())
        // createdAt is fixed here and reused by the local row, every published record and the
        // ordering in pendingFor.
        val upload = PendingUpload(
            tempId,
            TokenManager.getUserId(),
            target,
            recording.mimeType,
            recording.durationMs,
            recording.file,
            key,
            createdAt,
            replyToId
        )
        // The recording stays tracked until sendJob releases it after encrypting, or until
        // cancel() releases it.
        SnapCacheKt.trackFile(recording.file)
        // The entry must exist before the first updateState call, whose identity check would
        // otherwise drop the PREPARING state.
        pending[tempId] = upload
        updateState(upload, SendStatus.PREPARING, 0)
        // The job is stored on the upload so that cancel() can cancel it.
        upload.job = scope.launch {
            VoiceSendTask(appContext, upload).run()
        }
        return tempId
    }

    @JvmStatic
    fun cancel(tempId: String) {
        // Removing the entry first makes updateState ignore this upload from now on; an unknown or
        // already-cancelled tempId returns here, so a second cancel does nothing.
        val upload = pending.remove(tempId) ?: return
        upload.cancelled = true
        upload.job?.cancel()
        // worker is the acknowledgement wait that sendJob stored, so cancelling it ends a pending
        // await at once.
        upload.worker?.cancel()
        // The published state is dropped and listeners are notified, so the chat can remove the
        // row.
        states.update { it - tempId }
        scheduleFlush()
        // Both files are released and cleared: the recording if encryption never finished, and the
        // encrypted copy if it did.
        SnapCacheKt.releaseFile(upload.sourceFile)
        upload.sourceFile = null
        SnapCacheKt.releaseFile(upload.uploadFile)
        upload.uploadFile = null
        // Copied to a local so the launched delete uses the id as it stood when cancel ran.
        val mediaId = upload.mediaId
        if (mediaId != null) {
            // The server copy is deleted when an upload was already created.
            scope.launch { MediaRepo.deleteMedia(mediaId) }
        }
    }

    /** The tempId of a local pending row, or null for any other content. */
    /**
     * The signed-in user's voice notes still waiting for this target, oldest first (as
     * SnapSender.listEventsFor does for snaps): the rows a chat re-adds when its view is rebuilt.
     */
    @JvmStatic
    fun pendingFor(target: BubblePrefs): List<PendingUpload> {
        // Only the current account's entries are returned, so another user's pending notes never
        // appear in this chat.
        val ownerId = TokenManager.getUserId()
        return pending.values
            .filter { it.target == target && it.ownerId == ownerId }
            .sortedWith(compareBy { it.createdAt })
    }

    /**
     * For example, "PVOICE-LOCAL.abc" gives "abc"; content without the prefix, or null, gives
     * null.
     */
    @JvmStatic
    fun extractTempId(content: String?): String? =
        if (content != null && content.startsWith(LOCAL_PREFIX)) content.substring(LOCAL_PREFIX.length) else null

    /** The voice note a message carries ("PVOICE1." token), or null. */
    @JvmStatic
    fun parseVoiceContent(content: String?): AudioMedia? = MediaHelper.parseVoiceToken(content)

    /** The local row the chat shows while a send is pending. */
    @JvmStatic
    fun toMessage(upload: PendingUpload): MessageDto {
        // The row carries id 0 and the prefixed content that extractTempId reads back; only a
        // DirectTarget sets recipientId and only a GroupId sets groupId, so any other target
        // leaves both null.
        val target = upload.target
        return MessageDto(
            id = 0L,
            senderId = upload.ownerId,
            recipientId = (target as? DirectTarget)?.recipientId,
            groupId = (target as? GroupId)?.groupId,
            content = LOCAL_PREFIX + upload.tempId,
            messageType = "voice",
            createdAt = upload.createdAt,
            senderUsername = TokenManager.getUsername() ?: "",
            senderAvatar = TokenManager.getAvatarUrl(),
            replyToId = upload.replyToId,
            localId = upload.tempId,
        )
    }

    /** Plays or pauses a received voice token; onError runs when the token can't be read. */
    @JvmStatic
    fun play(context: Context, token: String?, onError: Function0<*>) {
        // An unreadable token calls onError and plays nothing.
        val media = parseVoiceContent(token)
        if (media == null) {
            onError.invoke()
            return
        }
        VoicePlayer.toggle(context, media)
    }

    /**
     * The status dialog of a pending local row: a send still running can be removed, a failed
     * one retried or discarded. onDiscarded runs after the row's send was cancelled.
     */
    @JvmStatic
    fun openFile(context: Context, tempId: String, onDiscarded: Function0<*>) {
        // A missing state means the send was delivered or cancelled, since both remove it, so only
        // a toast is shown.
        val record = states.value[tempId]
        if (record == null) {
            Toast.makeText(context, R.string.voice_upload_removed, Toast.LENGTH_SHORT).show()
            return
        }
        // FAILED gets the retry dialog; every other phase gets only the remove option.
        if (record.phase == SendStatus.FAILED) {
            showFailure(context, tempId, onDiscarded)
            return
        }
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.voice_sending)
            .setPositiveButton(R.string.snap_pending_remove, RemoveDialogListener(tempId, onDiscarded, context, 1))
            .setNegativeButton(R.string.snap_pending_keep, null)
            .show()
    }

    /** The failed-send dialog: retry, discard, or leave it. */
    @JvmStatic
    fun showFailure(context: Context, tempId: String, onDiscarded: Function0<*>) {
        // Returns silently if the state vanished, through delivery or cancel, between the tap and
        // this call.
        val record = states.value[tempId] ?: return
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.voice_send_failed)
            .setMessage(record.error ?: context.getString(R.string.chat_voice_failed))
            .setPositiveButton(R.string.snap_failed_retry, DialogClickHandler(1, context, tempId))
            .setNegativeButton(R.string.snap_failed_discard, DiscardDialogListener(1, tempId, onDiscarded))
            .setNeutralButton(R.string.snap_send_cancel, null)
            .show()
    }

    /** Runs one send to the end: encrypt, upload, then emit and wait for the acknowledgement. */
    suspend fun sendJob(context: Context, upload: PendingUpload) {
        // The account changed since the recording, so it is dropped rather than sent as another
        // user.
        if (TokenManager.getUserId() != upload.ownerId) {
            cancel(upload.tempId)
            return
        }
        // Encryption is skipped on a retry once both an encrypted file and a key exist; they are
        // set together below.
        if (upload.uploadFile == null || upload.mediaKey == null) {
            updateState(upload, SendStatus.PREPARING, 0)
            val source = upload.sourceFile
            // A recording that was released or deleted fails the send instead of being encrypted
            // as nothing.
            if (source == null || !source.exists()) {
                throw VoiceRecordException(context.getString(R.string.chat_voice_failed))
            }
            // The cache file is tracked at once so that every failure path below can release it.
            val encrypted = SnapCacheKt.newSnapFile(context, "bin")
            SnapCacheKt.trackFile(encrypted)
            // At least 1, so an empty recording still gives the progress callback a positive
            // total; a 0-byte file gives 1.
            val total = source.length().coerceAtLeast(1L)
            val key = try {
                MediaEncryption.encryptFile(source, encrypted, StoryCallback(2, total, upload))
            } catch (e: CancellationException) {
                SnapCacheKt.releaseFile(encrypted)
                throw e
            } catch (e: Exception) {
                SnapCacheKt.releaseFile(encrypted)
                throw VoiceRecordException(context.getString(R.string.chat_voice_failed))
            }
            // The results are stored, and the plaintext released, only after encryption succeeded,
            // so a failure leaves the recording in place for a retry.
            upload.uploadFile = encrypted
            upload.mediaKey = key
            SnapCacheKt.releaseFile(source)
            upload.sourceFile = null
        }
        // uploadMedia sets finished once the server holds the whole file, so a retry after a
        // failed emit does not upload again.
        if (!upload.finished) {
            uploadMedia(context, upload)
        }
        // The token is built once and kept in upload.content, so every emit attempt sends
        // identical content.
        if (upload.content == null) {
            val key = upload.mediaKey ?: throw VoiceRecordException(context.getString(R.string.chat_voice_failed))
            val mediaId = upload.mediaId ?: throw VoiceRecordException(context.getString(R.string.chat_voice_failed))
            // The token MediaHelper.parseVoiceToken reads back.
            val json = JSONObject().put("v", 1).put("media_id", mediaId).put("key", key.toJson())
                .put("mime", upload.mime).put("duration_ms", upload.durationMs).put("bytes", key.size)
            // The JSON is encoded as UTF-8 and then as base64url, whose alphabet avoids "+" and
            // "/".
            val token = "PVOICE1." + CryptoUtils.toBase64Url(json.toString().toByteArray(Charsets.UTF_8))
            // The content factory decides what is emitted; its enabled flag later adds
            // "encrypted": true to the message.
            upload.content = upload.contentFactory.create(token)
        }
        // 100 percent shows the upload as complete while the message goes out.
        updateState(upload, SendStatus.SENDING, 100)
        val content = upload.content ?: throw VoiceRecordException(context.getString(R.string.chat_voice_failed))
        // attempts counts emits the socket accepted, up to three; offlineWaits counts refused
        // emits, up to 30, so being offline never uses up attempts.
        var attempts = 0
        var offlineWaits = 0
        while (attempts < 3) {
            coroutineContext.ensureActive()
            // Each attempt first waits for the socket; when waitForConnection gives up, the send
            // fails.
            if (!waitForConnection()) {
                throw VoiceRecordException(context.getString(R.string.chat_voice_failed))
            }
            // A fresh deferred for each attempt, stored as worker so that cancel() can end the
            // wait.
            val deferred = CompletableDeferred<EmitResponse>()
            upload.worker = deferred
            val message = JSONObject()
            // The target's type picks the event and the id field: DirectTarget gives send_dm with
            // recipientId, GroupId gives send_group with groupId, and any other target fails the
            // send.
            val event = when (val target = upload.target) {
                is DirectTarget -> {
                    message.put("recipientId", target.recipientId)
                    "send_dm"
                }
                is GroupId -> {
                    message.put("groupId", target.groupId)
                    "send_group"
                }
                else -> throw VoiceRecordException(context.getString(R.string.chat_voice_failed))
            }
            message.put("content", content.content)
            message.put("tempId", upload.tempId)
            message.put("messageType", "voice")
            message.put("mediaId", upload.mediaId)
            if (content.enabled) {
                message.put("encrypted", true)
            }
            upload.replyToId?.let { message.put("replyToId", it) }
            if (SocketManager.emit(event, message)) {
                attempts++
                val response = withTimeoutOrNull(45_000L) { deferred.await() }
                if (response != null) {
                    if (response.ok) {
                        // Delivered: the entry and both files are released.
                        pending.remove(upload.tempId)
                        states.update { it - upload.tempId }
                        scheduleFlush()
                        // Only the encrypted file is still held here, because the recording was
                        // released after encryption.
                        SnapCacheKt.releaseFile(upload.uploadFile)
                        upload.uploadFile = null
                        return
                    }
                    // A non-retryable refusal fails at once with the server's message unless that
                    // message is blank; a retryable one waits 3 s and uses up an attempt.
                    if (!response.retryable) {
                        throw VoiceRecordException(
                            response.message?.takeUnless { it.isBlank() } ?: context.getString(R.string.chat_voice_failed)
                        )
                    }
                    delay(3_000L)
                }
            } else {
                // For example, 30 refused emits wait about 30 s in total, and the 31st refusal
                // fails the send.
                offlineWaits++
                if (offlineWaits > 30) {
                    throw VoiceRecordException(context.getString(R.string.chat_voice_failed))
                }
                delay(1_000L)
            }
        }
        // Reached after three accepted emits that each timed out or were refused as retryable.
        throw VoiceRecordException(context.getString(R.string.chat_voice_failed))
    }

    // The same resumable chunked upload as SnapSender.uploadMedia, with kind "voice".
    suspend fun uploadMedia(context: Context, upload: PendingUpload) {
        val failed = context.getString(R.string.chat_voice_failed)
        // Needs the encrypted file and key from sendJob's first stage; a vanished file fails at
        // once instead of being retried.
        val file = upload.uploadFile ?: throw VoiceRecordException(failed)
        val key = upload.mediaKey ?: throw VoiceRecordException(failed)
        if (!file.exists()) {
            throw VoiceRecordException(failed)
        }
        // total is the length of the encrypted file: the size that create announces and that the
        // chunks cover.
        val total = file.length()
        val api = MediaRepo.api
        // The published percent resumes from bytesSent; for example, 2 MiB already sent of 8 MiB
        // shows 25.
        updateState(upload, SendStatus.UPLOADING, percent(upload.bytesSent, total))
        // createAttempts counts server uploads that were lost, checksumRetries counts full
        // restarts, failures counts consecutive transient errors, and resync asks for the server's
        // offset before sending.
        var createAttempts = 0
        var failures = 0
        var checksumRetries = 0
        var resync = false
        // Each pass creates the server upload if needed, resyncs if asked, sends the remaining
        // chunks and then completes; continue@upload starts a new pass.
        upload@ while (true) {
            coroutineContext.ensureActive()
            try {
                if (upload.mediaId == null) {
                    // One create plus two re-creates after lost uploads are allowed; the third
                    // loss fails the send.
                    if (createAttempts > 2) {
                        throw VoiceRecordException(failed)
                    }
                    // The digest is sent only when it has 64 characters, the length of a hex
                    // SHA-256; otherwise null is sent.
                    val sha256 = key.sha256
                    val response = api.create(MediaCreateRequest(total, "voice", if (sha256.length == 64) sha256 else null, false))
                    if (!response.isSuccessful) {
                        val error = MediaRepo.errorOf(response)
                        // 400, 403 and 507 fail with the server's message and 413 with the
                        // too-long message; any other code throws IllegalStateException, which the
                        // catch below treats as transient and retries.
                        when (response.code()) {
                            400, 403, 507 -> throw VoiceRecordException(error.message ?: failed)
                            413 -> throw VoiceRecordException(context.getString(R.string.chat_voice_too_long))
                            else -> throw IllegalStateException("create " + response.code())
                        }
                    }
                    val created = response.body() ?: throw IllegalStateException("create")
                    // Lowercased with Locale.ROOT so locale casing rules cannot alter the id; an
                    // id that isKnownMediaId rejects is retried as a transient error.
                    val createdId = created.mediaId?.lowercase(Locale.ROOT)
                    if (!MediaItem.DEFAULT_FILTER.isKnownMediaId(createdId)) {
                        throw IllegalStateException("media id")
                    }
                    upload.mediaId = createdId
                    // The server's chunk size is clamped to between 64 KiB and 8 MiB, so 16 MiB
                    // becomes 8 MiB and 1 KiB becomes 64 KiB; a missing or zero size gives 4 MiB.
                    upload.chunkSize = if (created.chunkSize > 0L) created.chunkSize.coerceIn(65_536L, 8_388_608L) else 4_194_304L
                    // A new server upload starts at byte 0, and there is nothing yet to resync.
                    upload.setBytesSent(0L)
                    resync = false
                }
                val mediaId = upload.mediaId ?: continue@upload
                // Resync reads the server's status: 404 means the upload is gone and is created
                // again, "ready" means the server already holds the whole file, and otherwise its
                // received count becomes the new offset.
                if (resync) {
                    val response = api.status(mediaId)
                    if (response.code() == 404) {
                        upload.mediaId = null
                        createAttempts++
                        continue@upload
                    }
                    val status = response.body()
                    if (!response.isSuccessful || status == null) {
                        throw IllegalStateException("status " + response.code())
                    }
                    if (status.status == "ready") {
                        upload.finished = true
                        return
                    }
                    // Clamped to the file size, so a bad count cannot push the read past the end
                    // or below zero.
                    upload.setBytesSent(status.received.coerceIn(0L, total))
                    if (status.chunkSize > 0L) {
                        upload.chunkSize = status.chunkSize.coerceIn(65_536L, 8_388_608L)
                    }
                    resync = false
                }
                // For example, a 10 MiB file sent in 4 MiB chunks uses offsets 0, 4 MiB and 8 MiB,
                // and the last chunk is 2 MiB.
                while (upload.bytesSent < total) {
                    coroutineContext.ensureActive()
                    val offset = upload.bytesSent
                    // The last chunk is shorter; toInt cannot overflow, because chunkSize is at
                    // most 8 MiB.
                    val length = min(upload.chunkSize, total - offset).toInt()
                    val chunk = readChunk(file, offset, length)
                    val body = ByteArrayRequestBody(chunk, LongProgressCallback(upload, offset, total, 2), 2)
                    val response = api.putChunk(mediaId, offset, body)
                    if (response.isSuccessful) {
                        // The server's received count is used when it gives one, otherwise offset
                        // plus length; a successful chunk resets failures.
                        val received = response.body()?.received ?: (offset + length)
                        upload.setBytesSent(received.coerceIn(0L, total))
                        failures = 0
                        updateProgress(upload, SendStatus.UPLOADING, upload.bytesSent, total)
                        continue
                    }
                    val error = MediaRepo.errorOf(response)
                    when (response.code()) {
                        // A 409 with code "offset" jumps to the offset the server reports, or to 0
                        // if it gives none, and keeps sending; any other 409 resyncs through
                        // status.
                        409 -> {
                            if (error.code == "offset") {
                                upload.setBytesSent((error.received ?: 0L).coerceIn(0L, total))
                                continue
                            }
                            resync = true
                            continue@upload
                        }
                        // The server upload vanished, so it is created again on the next pass,
                        // which counts toward the create limit.
                        404 -> {
                            upload.mediaId = null
                            createAttempts++
                            continue@upload
                        }
                        // The chunk was too large, so the size drops to the server's maxBytes but
                        // at most half the current size; for example, 4 MiB with no maxBytes gives
                        // 2 MiB. A result under 64 KiB fails the send; otherwise the same offset
                        // is sent again.
                        413 -> {
                            val reduced = (error.maxBytes ?: (upload.chunkSize / 2)).coerceAtMost(upload.chunkSize / 2)
                            if (reduced < 65_536L) {
                                throw VoiceRecordException(failed)
                            }
                            upload.chunkSize = reduced
                        }
                        // A 400 on a chunk fails at once; other codes throw into the
                        // transient-retry catch.
                        400 -> throw VoiceRecordException(error.message ?: failed)
                        else -> throw IllegalStateException("chunk " + response.code())
                    }
                }
                // Once every byte is sent, success marks the upload finished, so sendJob skips
                // this stage on a retry, and pushes progress to 100.
                val response = api.complete(mediaId)
                if (response.isSuccessful) {
                    upload.finished = true
                    updateProgress(upload, SendStatus.UPLOADING, total, total)
                    return
                }
                val error = MediaRepo.errorOf(response)
                // A checksum refusal resends the whole file from byte 0 under the same media id,
                // at most twice; the third refusal fails the send.
                if (response.code() == 400 && error.code == "checksum") {
                    checksumRetries++
                    if (checksumRetries > 2) {
                        throw VoiceRecordException(failed)
                    }
                    upload.setBytesSent(0L)
                    continue@upload
                }
                // An incomplete upload jumps to the server's received count if it gives one, and
                // resyncs through status otherwise.
                if (response.code() == 400 && error.code == "incomplete") {
                    val received = error.received
                    if (received != null) {
                        upload.setBytesSent(received.coerceIn(0L, total))
                    } else {
                        resync = true
                    }
                    continue@upload
                }
                // Any other code except 404 counts as a transient error; a 404 falls through to be
                // created again on the next pass.
                if (response.code() != 404) {
                    throw IllegalStateException("complete " + response.code())
                }
                upload.mediaId = null
                createAttempts++
            } catch (e: CancellationException) {
                throw e
            } catch (e: VoiceRecordException) {
                throw e
            } catch (e: Exception) {
                // The sixth consecutive transient error fails the send; a successful chunk resets
                // the count to zero.
                failures++
                if (failures >= 6) {
                    throw VoiceRecordException(failed)
                }
                updateState(upload, SendStatus.UPLOADING, percent(upload.bytesSent, total))
                // Backs off 2, 4, 8, 16, then 30 s, and re-reads the server's offset afterwards.
                delay(min(30_000L, 2_000L shl (failures - 1)))
                // After a transient error the local offset may be wrong, so an existing server
                // upload is resynced before sending again.
                if (upload.mediaId != null) {
                    resync = true
                }
            }
        }
    }

    private suspend fun waitForConnection(): Boolean {
        // Waits up to 180 s in 1 s steps, like SnapSender.
        var waited = 0L
        // Returns true at once when the socket is already connected, so a connected socket adds no
        // delay.
        while (!SocketManager.isConnected()) {
            if (waited >= SnapSender.MAX_UPLOAD_IDLE_MS) {
                return false
            }
            delay(1_000L)
            waited += 1_000L
        }
        return true
    }

    /**
     * Opens the file for each chunk and reads exactly length bytes from offset; a shorter file
     * makes readFully throw, and uploadMedia counts that as a transient error.
     */
    private fun readChunk(file: File, offset: Long, length: Int): ByteArray {
        val buffer = ByteArray(length)
        RandomAccessFile(file, "r").use { input ->
            input.seek(offset)
            input.readFully(buffer, 0, length)
        }
        return buffer
    }

    /**
     * The whole percent of done over total, with done clamped to between 0 and total; for example,
     * 1_500 of 4_000 gives 37, and a zero total gives 0.
     */
    private fun percent(done: Long, total: Long): Int =
        if (total <= 0L) 0 else (done.coerceIn(0L, total) * 100L / total).toInt().coerceIn(0, 100)

    /** Publishes progress only when the whole percent changes. */
    @JvmStatic
    fun updateProgress(upload: PendingUpload, status: SendStatus, done: Long, total: Long) {
        // For example, while the value stays at 37 nothing is published, and the first 38
        // publishes once.
        val value = percent(done, total)
        if (value != upload.lastReportedPercent) {
            updateState(upload, status, value)
        }
    }

    /** Publishes a state only while this exact upload is still the pending one for its tempId. */
    @JvmStatic
    @JvmOverloads
    fun updateState(upload: PendingUpload, status: SendStatus, percent: Int, error: String? = null) {
        // Compares identity, not equality: once cancel() or delivery removed the entry, late
        // updates from a still-running job are dropped, so a removed row is never re-added.
        if (pending[upload.tempId] !== upload) {
            return
        }
        // Stored on every publish, so updateProgress compares against the last value published,
        // whichever path published it.
        upload.lastReportedPercent = percent
        val record = UploadRecord(
            upload.tempId,
            upload.ownerId,
            upload.target,
            upload.durationMs,
            status,
            percent,
            error,
            upload.createdAt,
            upload.replyToId
        )
        // update swaps the map atomically, so concurrent sends adding their records do not
        // overwrite each other.
        states.update { it + (upload.tempId to record) }
        scheduleFlush()
    }

    private fun scheduleFlush() {
        // One flush is posted at a time; TaskRunner(5) clears the flag, then runs the listeners.
        if (flushScheduled.compareAndSet(false, true)) {
            mainHandler.post(TaskRunner(5))
        }
    }

    private fun ensureListeners() {
        // The acknowledgements share the snap events; StoryEventHandler matches them by tempId.
        if (listenersAttached) return
        // Set before registering, so any call made after this line registers nothing.
        listenersAttached = true
        // Delivery acknowledgements go to finishUpload and block events go to pruneKeys, for both
        // direct and group chats.
        listOf("dm_sent", "group_message_sent").forEach { event ->
            SocketManager.listen(event) { StoryEventHandler.finishUpload.invoke(it) }
        }
        listOf("dm_blocked", "group_blocked").forEach { event ->
            SocketManager.listen(event) { StoryEventHandler.pruneKeys.invoke(it) }
        }
    }

    // Second names its callers use (first-commit names), session 3 tasksAL

    val pendingSends: ConcurrentHashMap<String, PendingUpload>
        get() = pending

    /**
     * Same result as parseVoiceContent, under the name its callers use.
     */
    @JvmStatic
    fun tokenOf(content: String?): AudioMedia? = parseVoiceContent(content)
    // Second names its callers use (first-commit names)
    fun enqueue(context: Context, recording: AudioClip, target: BubblePrefs, key: ContentFactory, replyToId: Long?): String =
        send(context, recording, target, key, replyToId)
}
