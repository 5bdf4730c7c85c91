/*
 * Prepares story photos and videos, encrypts them, uploads the ciphertext in resumable chunks and
 * posts the story with the story key wrapped for each viewer, publishing progress as a map of
 * upload states. checkVideo and prepareImage produce a PreparedMedia; startUpload launches
 * runUpload on uploadScope, which remuxes a video once, encrypts it with MediaEncryption, then
 * alternates uploadMedia and postStory until the story is posted or an error ends it. All tasks
 * share the activeUploads registry and the stateWriter flow; runUpload, remux, fail and
 * updateState first check that the task is still the one registered under its id, so cancelUpload
 * and clearAll stop work just by removing the entry. Fields kept on the task, such as mediaId,
 * uploaded bytes, the encrypted file and the story key, survive a restart, so a restarted upload
 * resumes instead of starting over.
 */
package app.media2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import app.context.CryptoUtils
import app.context.DeviceKeyStore
import app.context.KeyRef
import app.context.KeySyncConflict
import app.context.KeySyncFailed
import app.context.KeySyncNoDevice
import app.context.KeySyncOffline
import app.context.KeySyncOk
import app.context.MediaEncryption
import app.context.StoryCrypto
import app.video.VideoInfo
import com.plugin.data.MediaCreateRequest
import com.plugin.data.MediaRepo
import com.plugin.data.RetrofitClient
import com.plugin.data.StoriesRepoApi
import com.plugin.data.StoryApiError
import com.plugin.data.StoryAudience
import com.plugin.data.StoryPostRequest
import com.plugin.data.StoryWrapDto
import com.plugin.data.TokenManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object StoryUploader {

    /**
     * Shared media type for raw byte bodies; the alias at the end of the object points to this
     * same instance.
     */
    @JvmField
    val OCTET_STREAM: MediaType = "application/octet-stream".toMediaType()

    /**
     * Runs every upload job and the background discard and feed-refresh calls; the SupervisorJob
     * keeps one failing child from cancelling the others, and Dispatchers.IO suits the blocking
     * file, codec and network work.
     */
    @JvmField
    val uploadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Registry of live tasks by upload id. Code here checks activeUploads[task.id] === task, so
     * removing or replacing an entry is what makes a running upload stop publishing state and
     * discard its files.
     */
    @JvmField
    val activeUploads = ConcurrentHashMap<String, StoryUploadTask>()

    /**
     * Snapshot of every upload's UI state keyed by id; each change replaces the whole map through
     * update instead of mutating it.
     */
    @JvmField
    val stateWriter = MutableStateFlow<Map<String, StoryUpload>>(emptyMap())

    /**
     * Read-only view of stateWriter for observers.
     */
    val state: StateFlow<Map<String, StoryUpload>> = stateWriter.asStateFlow()

    @JvmStatic
    fun checkVideo(file: File, mimeHint: String?): PrepareResult {
        // The size limit is checked before any probing, so oversized files are rejected without
        // opening them.
        if (file.length() > 199229440L) {
            return PrepareFailed(ErrorCode.TOO_BIG)
        }
        var durationMs: Long? = null
        var detectedMime: String? = null
        val retriever = MediaMetadataRetriever()
        // Probe errors are swallowed; a file the retriever can't read leaves durationMs null and
        // is reported as BAD_FILE below.
        try {
            retriever.setDataSource(file.absolutePath)
            durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            detectedMime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
        } catch (e: Exception) {
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
        if (durationMs == null || durationMs <= 0L) {
            return PrepareFailed(ErrorCode.BAD_FILE)
        }
        // Durations up to 121000 ms pass; a 120900 ms clip is accepted and, after the rounding
        // below, reported as 120 seconds.
        if (durationMs > 121000L) {
            return PrepareFailed(ErrorCode.TOO_LONG)
        }
        val type = detectedMime ?: mimeHint
        // The metadata mime wins over the caller's hint; it is lowercased, and anything that isn't
        // a video/ type or is longer than 46 characters falls back to video/mp4, e.g.
        // video/QUICKTIME becomes video/quicktime and application/octet-stream becomes video/mp4.
        val mime = type?.lowercase(Locale.ROOT)
            ?.takeIf { it.startsWith("video/") && it.length <= 46 }
            ?: "video/mp4"
        try {
            file.setLastModified(System.currentTimeMillis())
        } catch (e: Exception) {
        }
        // Rounds to the nearest second and clamps to 1..120: 1499 ms gives (1499 + 500) / 1000 =
        // 1, and 400 ms gives 0, which is raised to 1.
        val seconds = ((durationMs + 500L) / 1000L).toInt().coerceIn(1, 120)
        return Prepared(PreparedMedia(file, true, mime, seconds, file.length()))
    }

    // Returns the number of bytes read, which exceeds maxBytes when the source is too large, or -1 on failure.
    @JvmStatic
    fun copyToFile(context: Context, uri: Uri, target: File, maxBytes: Long): Long {
        // Any exception, including a failed write, collapses to -1; target may then hold partial
        // data.
        try {
            val input = context.contentResolver.openInputStream(uri) ?: return -1L
            input.use { stream ->
                FileOutputStream(target).use { out ->
                    val buffer = ByteArray(65536)
                    var total = 0L
                    while (true) {
                        val read = stream.read(buffer)
                        if (read < 0) break
                        total += read.toLong()
                        // The read that crosses maxBytes is counted but not written: with maxBytes
                        // 100000 and 65536-byte reads, the second read makes total 131072, the
                        // loop stops, and the file holds only the first 65536 bytes.
                        if (total > maxBytes) break
                        out.write(buffer, 0, read)
                    }
                    return total
                }
            }
        } catch (e: Exception) {
            return -1L
        }
    }

    @JvmStatic
    fun prepareImage(context: Context, source: File): PrepareResult {
        var output: File? = null
        try {
            val bounds = BitmapFactory.Options()
            // This first decode only reads dimensions, so a non-image or corrupt file fails
            // cheaply with zero or negative bounds.
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeFile(source.absolutePath, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return PrepareFailed(ErrorCode.BAD_FILE)
            }
            // Picks the largest power-of-two sample size that still keeps the longest side at or
            // above 1920: a 4032x3024 photo gets sample 2, because 4032/2 = 2016 passes and 4032/4
            // = 1008 does not, and decodes to about 2016x1512.
            var sample = 1
            while (max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1920) {
                sample *= 2
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = sample
            val decoded = BitmapFactory.decodeFile(source.absolutePath, options)
                ?: return PrepareFailed(ErrorCode.BAD_FILE)
            // Rotation may return the same bitmap when no EXIF change applies or the copy fails,
            // so the decoded bitmap is recycled only when a distinct object came back.
            val rotated = applyExifRotation(decoded, source)
            if (rotated !== decoded) {
                decoded.recycle()
            }
            val longest = max(rotated.width, rotated.height)
            // Exact scaling to a longest side of 1920: a 2016x1512 decode gets scale 1920/2016 and
            // becomes 1920x1440; neither side drops below 1.
            val scaled = if (longest <= 1920) {
                rotated
            } else {
                val scale = 1920f / longest
                val width = (rotated.width * scale).toInt().coerceAtLeast(1)
                val height = (rotated.height * scale).toInt().coerceAtLeast(1)
                Bitmap.createScaledBitmap(rotated, width, height, true)
            }
            if (scaled !== rotated) {
                rotated.recycle()
            }
            // The file is tracked before writing so both the empty-output path and the catch block
            // can release it through output.
            val target = SnapCache.newSnapFile(context, "jpg")
            output = target
            SnapCache.trackFile(target)
            val written = try {
                FileOutputStream(target).use { scaled.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            } finally {
                scaled.recycle()
            }
            // Compression success and a non-empty file must both hold; otherwise the tracked file
            // is released and BAD_FILE returned.
            if (written && target.length() != 0L) {
                return Prepared(PreparedMedia(target, false, "image/jpeg", null, target.length()))
            }
            SnapCache.releaseFile(target)
            return PrepareFailed(ErrorCode.BAD_FILE)
        } catch (e: Throwable) {
            // Throwable is caught, so out-of-memory errors during decoding or scaling also end as
            // BAD_FILE; output is still null if the failure came before the cache file was
            // created.
            SnapCache.releaseFile(output)
            return PrepareFailed(ErrorCode.BAD_FILE)
        }
    }

    fun fail(task: StoryUploadTask, code: ErrorCode, message: String?) {
        // A task that was cancelled or replaced is no longer the registered instance, so its late
        // failure is not published; percent keeps its last value, at least 0.
        if (activeUploads[task.id] === task) {
            updateState(task, TaskState.FAILED, max(0, task.percent), code, message)
        }
    }

    suspend fun runUpload(context: Context, task: StoryUploadTask) {
        val userId = TokenManager.getUserId()
        // Uploads belong to the signed-in user; if the account changed or the owner id is not
        // positive, the task is cancelled and wiped instead of run.
        if (userId != task.ownerId || task.ownerId <= 0) {
            cancelUpload(task.id)
            return
        }
        // The preparation phase runs only until an encrypted file and its encryption details
        // exist; a restarted task that already has both goes straight to the network loop.
        if (task.encryptedFile == null || task.encryption == null) {
            updateState(task, TaskState.PREPARING, 0, null, null)
            val source = task.file
            if (source == null || !source.exists() || source.length() == 0L) {
                throw UploadException(ErrorCode.FILE_GONE)
            }
            val media: File
            // Videos are remuxed once; the remuxed flag stays on the task, so a later run encrypts
            // the already remuxed file.
            if (task.isVideo && !task.remuxed) {
                val remuxed = SnapCache.newSnapFile(context, "mp4")
                SnapCache.trackFile(remuxed)
                // The cancellation lambda lets remux abandon its sample loop as soon as the task
                // leaves the registry.
                val mime = remux(source, remuxed, task.mime) { activeUploads[task.id] !== task }
                if (mime == null) {
                    SnapCache.releaseFile(remuxed)
                    // A null result after the task was removed is reported as cancellation, not as
                    // a bad file, so startUpload rethrows it and no failure state is published.
                    if (activeUploads[task.id] !== task) {
                        throw CancellationException("discarded")
                    }
                    throw UploadException(ErrorCode.BAD_FILE)
                }
                // The task switches to the remuxed file and mime before the cancellation check, so
                // the discard path below releases the right file.
                SnapCache.releaseFile(source)
                task.file = remuxed
                task.mime = mime
                task.remuxed = true
                if (activeUploads[task.id] !== task) {
                    SnapCache.releaseFile(remuxed)
                    task.file = null
                    throw CancellationException("discarded")
                }
                media = remuxed
            } else {
                media = source
            }
            val encrypted = SnapCache.newSnapFile(context, "bin")
            SnapCache.trackFile(encrypted)
            // Coerced to at least 1, so an empty file still gives the progress callback a positive
            // total.
            val total = media.length().coerceAtLeast(1L)
            val encryption = try {
                MediaEncryption.encryptFile(media, encrypted, StoryCallback(1, total, task))
            } catch (e: CancellationException) {
                // Cancellation keeps its type so the job ends quietly; other encryption errors
                // become PREPARE. Either way the half-written output is released.
                SnapCache.releaseFile(encrypted)
                throw e
            } catch (e: Exception) {
                SnapCache.releaseFile(encrypted)
                throw UploadException(ErrorCode.PREPARE)
            }
            task.encryptedFile = encrypted
            task.encryption = encryption
            // Check after the slow encryption step: if the task was dropped meanwhile, both the
            // plaintext and the ciphertext files are released before cancelling.
            if (activeUploads[task.id] !== task) {
                SnapCache.releaseFile(encrypted)
                task.encryptedFile = null
                SnapCache.releaseFile(media)
                task.file = null
                throw CancellationException("discarded")
            }
            // Once encrypted, the plaintext media is no longer needed; only encryptedFile is kept
            // for the upload.
            SnapCache.releaseFile(media)
            task.file = null
        }
        // networkFailures counts RetryableException from postStory across all rounds and is never
        // reset; attempts counts rounds in which postStory returned false.
        var networkFailures = 0
        var attempts = 0
        while (true) {
            coroutineContext.ensureActive()
            // uploadMedia sits outside the try, so its errors, already retried inside it, leave
            // runUpload directly; it is skipped once the server has confirmed the upload.
            if (!task.uploadComplete) {
                uploadMedia(task)
            }
            try {
                if (postStory(task)) {
                    return
                }
                // More than 55 unsuccessful rounds, such as re-wraps, dropped viewers or a media
                // re-upload, end the task as SERVER.
                if (++attempts > 55) {
                    throw UploadException(ErrorCode.SERVER)
                }
            } catch (e: RetryableException) {
                // Exponential backoff from the count before incrementing: 2000, 4000, 8000, 16000
                // ms, then capped at 30000; the sixth failure throws instead, as RATE_LIMITED when
                // that error was a 429.
                val previous = networkFailures
                networkFailures++
                if (networkFailures >= 6) {
                    throw UploadException(if (e.rateLimited) ErrorCode.RATE_LIMITED else ErrorCode.NETWORK)
                }
                // SHARING is republished at 100 so the UI keeps showing that state during the
                // wait.
                updateState(task, TaskState.SHARING, 100, null, null)
                delay(min(30000L, 2000L shl previous))
            }
        }
    }

    // Copies the first video and audio track into a fresh container.
    // Returns the container's mime type, or null when the video can't be used or the upload went away.
    private fun remux(source: File, target: File, mimeHint: String?, isCancelled: () -> Boolean): String? {
        var extractor: MediaExtractor? = null
        var muxer: MediaMuxer? = null
        // started records whether muxer.start() ran, because stop() is called only on a started
        // muxer.
        var started = false

        // Stops, then releases the muxer and extractor, ignoring each error so cleanup always
        // reaches the extractor.
        fun releaseAll() {
            if (started) {
                try {
                    muxer?.stop()
                } catch (e: Throwable) {
                }
            }
            try {
                muxer?.release()
            } catch (e: Throwable) {
            }
            try {
                extractor?.release()
            } catch (e: Throwable) {
            }
        }

        // Common exit for every failure and cancellation path: releases the codecs, deletes the
        // partial output and returns null.
        fun discard(): String? {
            releaseAll()
            try {
                target.delete()
            } catch (e: Exception) {
            }
            return null
        }

        try {
            val ex = MediaExtractor()
            extractor = ex
            ex.setDataSource(source.absolutePath)
            var videoIndex = -1
            var audioIndex = -1
            var videoFormat: MediaFormat? = null
            var audioFormat: MediaFormat? = null
            // Only the first video and the first audio track are taken; tracks without a mime and
            // any further tracks are ignored.
            for (index in 0 until ex.trackCount) {
                val format = ex.getTrackFormat(index)
                val trackMime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (trackMime.startsWith("video/") && videoIndex < 0) {
                    videoIndex = index
                    videoFormat = format
                } else if (trackMime.startsWith("audio/") && audioIndex < 0) {
                    audioIndex = index
                    audioFormat = format
                }
            }
            if (videoFormat == null) {
                return discard()
            }
            val videoMime = videoFormat.getString(MediaFormat.KEY_MIME) ?: ""
            val outputMime: String
            val outputFormat: Int
            // VP8 or VP9 video goes to WebM, a caller hint of video/3gpp keeps 3GPP, and every
            // other video codec goes to MP4.
            if (videoMime == "video/x-vnd.on2.vp8" || videoMime == "video/x-vnd.on2.vp9") {
                outputMime = "video/webm"
                outputFormat = MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM
            } else if (mimeHint?.trim()?.lowercase(Locale.ROOT) == "video/3gpp") {
                outputMime = "video/3gpp"
                outputFormat = MediaMuxer.OutputFormat.MUXER_OUTPUT_3GPP
            } else {
                outputMime = "video/mp4"
                outputFormat = MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
            }
            val tracks = if (audioIndex >= 0) listOf(videoIndex, audioIndex) else listOf(videoIndex)
            // timeShiftUs is added to every sample time below; a sample that would land before
            // zero discards the whole remux.
            val timeShiftUs = VideoInfo.startOffsetUs(source, tracks)
            val rotation = VideoInfo.rotationDegrees(videoFormat, source)
            if (target.exists()) {
                target.delete()
            }
            val mx = MediaMuxer(target.absolutePath, outputFormat)
            muxer = mx
            // Only right-angle rotations are passed to the muxer; any other value leaves the
            // orientation unset.
            if (rotation == 90 || rotation == 180 || rotation == 270) {
                mx.setOrientationHint(rotation)
            }
            val videoTrack = mx.addTrack(videoFormat)
            val audioTrack = if (audioFormat != null) mx.addTrack(audioFormat) else -1
            for (track in tracks) {
                ex.selectTrack(track)
            }
            // Starts at 1048576 bytes, grows to the largest KEY_MAX_INPUT_SIZE the tracks declare,
            // and is capped at 67108864 bytes when allocated.
            var bufferSize = 1048576
            for (format in listOfNotNull(videoFormat, audioFormat)) {
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                }
            }
            var buffer = ByteBuffer.allocateDirect(min(bufferSize, 67108864))
            val info = MediaCodec.BufferInfo()
            // started is set right after start(), so any later failure stops the muxer in
            // releaseAll.
            mx.start()
            started = true
            var wroteVideo = false
            while (true) {
                // Cancellation is polled before every sample.
                if (isCancelled()) {
                    return discard()
                }
                val trackIndex = ex.sampleTrackIndex
                if (trackIndex < 0) break
                val outTrack = when (trackIndex) {
                    videoIndex -> videoTrack
                    audioIndex -> audioTrack
                    else -> -1
                }
                // Samples from a track that has no output track are skipped rather than written.
                if (outTrack < 0) {
                    if (ex.advance()) continue
                    break
                }
                buffer.clear()
                val size = try {
                    ex.readSampleData(buffer, 0)
                } catch (e: IllegalArgumentException) {
                    // The sample didn't fit: grow the buffer up to 64 MiB and read it again.
                    if (buffer.capacity() >= 67108864) {
                        return discard()
                    }
                    buffer = ByteBuffer.allocateDirect(min(buffer.capacity() * 2, 67108864))
                    // continue without advance() reads the same sample again into the larger
                    // buffer; the size doubles up to the cap, after which the sample ends the
                    // remux.
                    continue
                }
                if (size < 0) break
                val presentationUs = ex.sampleTime + timeShiftUs
                if (presentationUs < 0L) {
                    return discard()
                }
                // The extractor's sync flag becomes the muxer's key-frame flag; other flags are
                // dropped.
                val flags = if (ex.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                info.set(0, size, presentationUs, flags)
                mx.writeSampleData(outTrack, buffer, info)
                if (trackIndex == videoIndex) {
                    wroteVideo = true
                }
                if (!ex.advance()) break
            }
            // Output without a single video sample is rejected, even if audio was written.
            if (!wroteVideo) {
                return discard()
            }
            // started is cleared before stop() so releaseAll does not stop the muxer a second
            // time; the size is read after stop() and before the release.
            started = false
            mx.stop()
            val written = target.length() > 0L
            releaseAll()
            if (!written) {
                try {
                    target.delete()
                } catch (e: Exception) {
                }
                return null
            }
            return outputMime
        } catch (e: Throwable) {
            return discard()
        }
    }

    /**
     * Maps EXIF orientation values 2 to 8 to mirror and rotate transforms; 1, a missing tag,
     * unreadable EXIF and unknown values return the input bitmap unchanged.
     */
    private fun applyExifRotation(bitmap: Bitmap, file: File): Bitmap {
        var orientation = 1
        try {
            orientation = ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
        } catch (e: Exception) {
        }
        val matrix = Matrix()
        when (orientation) {
            2 -> matrix.postScale(-1.0f, 1.0f)
            3 -> matrix.postRotate(180.0f)
            4 -> matrix.postScale(1.0f, -1.0f)
            5 -> {
                matrix.postRotate(90.0f)
                matrix.postScale(-1.0f, 1.0f)
            }
            6 -> matrix.postRotate(90.0f)
            7 -> {
                matrix.postRotate(270.0f)
                matrix.postScale(-1.0f, 1.0f)
            }
            8 -> matrix.postRotate(270.0f)
            else -> return bitmap
        }
        // If building the transformed copy fails, the original is returned, and the caller detects
        // that by identity.
        return try {
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: Exception) {
            bitmap
        }
    }

    // Resolves the audience to viewer ids without the owner; null when the server couldn't be asked.
    suspend fun resolveAudience(audience: StoryAudience, sharedWith: List<Int>?, selfId: Int): List<Int>? {
        // Server-backed audiences return null on an unsuccessful response and an empty list when
        // the body is missing; CUSTOM uses the caller's list. Exceptions from the calls are not
        // caught here.
        val ids: List<Int> = when (audience) {
            StoryAudience.PLUGS -> {
                val response = RetrofitClient.instance.getMyPlugs()
                if (!response.isSuccessful) return null
                (response.body() ?: emptyList()).map { it.id }
            }
            StoryAudience.CLOSE -> {
                val response = StoriesRepoApi.INSTANCE.api.closeFriends()
                if (!response.isSuccessful) return null
                (response.body()?.friends ?: emptyList()).map { it.id }
            }
            StoryAudience.CUSTOM -> sharedWith ?: emptyList()
        }
        // Ids [5, 0, 9, 5, 12] with selfId 12 yield [5, 9]: non-positive ids and the owner are
        // dropped, then duplicates.
        return ids.filter { it > 0 && it != selfId }.distinct()
    }

    private suspend fun loadRecipients(task: StoryUploadTask, selfId: Int): List<Int> {
        // Any failure to resolve the audience, null or exception, becomes a retryable network
        // error counted by runUpload; cancellation still propagates.
        val recipients = try {
            resolveAudience(task.audience, task.sharedWith, selfId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        return recipients ?: throw RetryableException(false)
    }

    private fun wipe(task: StoryUploadTask) {
        // The story key bytes are zeroed before the reference is dropped.
        task.storyKey?.fill(0)
        task.storyKey = null
        task.wraps = null
        task.payload = null
        SnapCache.releaseFile(task.file)
        task.file = null
        SnapCache.releaseFile(task.encryptedFile)
        task.encryptedFile = null
    }

    @JvmStatic
    fun clearAll() {
        // Iterates over a snapshot of the keys; each entry is removed before its job is cancelled,
        // so the task's running steps see themselves as discarded.
        for (id in activeUploads.keys.toList()) {
            val task = activeUploads.remove(id) ?: continue
            try {
                task.job?.cancel()
            } catch (e: Exception) {
            }
            wipe(task)
        }
        // The state map is emptied in one step, whereas cancelUpload removes single ids.
        stateWriter.value = emptyMap()
    }

    @JvmStatic
    fun cancelUpload(id: String) {
        // Removal comes first: from then on the identity checks in runUpload, fail and updateState
        // fail, so the task cannot publish state again.
        val task = activeUploads.remove(id) ?: return
        task.job?.cancel()
        stateWriter.update { it - id }
        // DONE is read before wipe; a finished story keeps its server media, while an unfinished
        // upload that has a media id gets it discarded on uploadScope, which outlives the
        // cancelled job.
        val finished = task.state == TaskState.DONE
        wipe(task)
        val mediaId = task.mediaId
        if (mediaId != null && !finished) {
            uploadScope.launch {
                MediaRepo.discard(mediaId)
            }
        }
    }

    @JvmStatic
    fun releaseMedia(media: PreparedMedia?) {
        if (media == null) return
        if (activeUploads.values.any { it.file?.absolutePath == (media.task as File).absolutePath }) return
        SnapCacheKt.releaseFile(media.task as File)
    }

    /**
     * Clears the key, wraps, payload and both cache files, then publishes DONE with the story id
     * and viewer count; downloads start at once and the feed refresh runs on uploadScope.
     */
    private fun finish(task: StoryUploadTask, storyId: Int, viewers: Int) {
        task.storyKey?.fill(0)
        task.storyKey = null
        task.wraps = null
        task.payload = null
        SnapCache.releaseFile(task.encryptedFile)
        task.encryptedFile = null
        SnapCache.releaseFile(task.file)
        task.file = null
        updateState(task, TaskState.DONE, 100, null, null, storyId, viewers)
        StoryRepository.startDownloads()
        uploadScope.launch {
            StoryRepository.refreshFeed()
        }
    }

    suspend fun fetchKeys(userIds: List<Int>): HashMap<Int, KeyRef>? {
        val keys = HashMap<Int, KeyRef>()
        // Keys are fetched in chunks of 200: 450 ids make calls of 200, 200 and 50, and one null
        // chunk makes the whole result null, which postStory turns into a retry.
        for (chunk in userIds.chunked(200)) {
            val part = DeviceKeyStore.fetchKeys(chunk) ?: return null
            keys.putAll(part)
        }
        return keys
    }

    fun percentOf(done: Long, total: Long): Int {
        // done is clamped to 0..total before scaling: 150 of 400 gives 37, 500 of 400 gives 100,
        // and a total of 0 gives 0.
        return if (total > 0L) (done.coerceIn(0L, total) * 100L / total).toInt().coerceIn(0, 100) else 0
    }

    // Looks up an already posted story that uses the given media.
    private suspend fun findPostedStoryId(mediaId: String): Int? {
        val response = try {
            StoriesRepoApi.INSTANCE.api.mine()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw RetryableException(false)
        }
        if (!response.isSuccessful) {
            if (response.code() == 401) {
                throw UploadException(ErrorCode.SIGNED_OUT)
            }
            throw RetryableException(response.code() == 429)
        }
        val stories = response.body()?.stories ?: emptyList()
        // The server's media id is lowercased before the comparison, matching uploadMedia, which
        // also stores ids lowercased; story ids of 0 or below are ignored.
        return stories.firstOrNull { it.id > 0 && it.mediaId?.lowercase(Locale.ROOT) == mediaId }?.id
    }

    fun reportProgress(task: StoryUploadTask, state: TaskState, done: Long, total: Long) {
        val percent = percentOf(done, total)
        // Publishes only when the whole percent or the state changes, so byte-level callbacks
        // don't flood the state flow.
        if (percent != task.percent || state != task.state) {
            updateState(task, state, percent, null, null)
        }
    }

    @JvmStatic
    fun updateState(
        task: StoryUploadTask,
        state: TaskState,
        percent: Int,
        error: ErrorCode?,
        message: String?,
        storyId: Int? = null,
        viewers: Int? = null
    ) {
        // Cancelled or replaced tasks are ignored, so a late update cannot put a removed id back
        // into the map.
        if (activeUploads[task.id] !== task) return
        task.state = state
        task.percent = percent
        // Overall progress: preparing 0-10, uploading 10-95, sharing 97, done 100; a failure keeps the last value.
        val overall = when (state) {
            TaskState.FAILED -> stateWriter.value[task.id]?.overallPercent ?: 0
            TaskState.PREPARING -> percent / 10
            // Upload percent 50 gives 50 * 85 / 100 + 10 = 52 overall; preparing percent 50 gives
            // 5.
            TaskState.UPLOADING -> percent * 85 / 100 + 10
            TaskState.SHARING -> 97
            TaskState.DONE -> 100
        }
        val upload = StoryUpload(
            task.id,
            task.ownerId,
            task.isVideo,
            task.audience,
            state,
            percent,
            overall,
            error,
            message,
            storyId,
            viewers,
            task.recipientCount,
            task.skipped,
            task.createdAt
        )
        // update applies the change atomically, so concurrent tasks don't overwrite each other's
        // entries.
        stateWriter.update { it + (task.id to upload) }
    }

    @Throws(IOException::class)
    private fun readChunk(file: File, offset: Long, length: Int): ByteArray {
        // readFully throws if the file ends before length bytes; uploadMedia counts that as a
        // transient failure.
        val bytes = ByteArray(length)
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(offset)
            raf.readFully(bytes, 0, length)
        }
        return bytes
    }

    @JvmStatic
    fun startUpload(context: Context, uploadId: String, refreshKeys: Boolean) {
        val task = activeUploads[uploadId] ?: return
        // A running job or a finished story is left alone, so repeated calls don't start a second
        // coroutine.
        if (task.job?.isActive == true || task.state == TaskState.DONE) return
        if (refreshKeys) {
            task.forceKeyRefresh = true
        }
        // Only per-run data is reset; mediaId, uploaded bytes, the encrypted file and the story
        // key stay, so a restart resumes the server upload.
        task.recipients = null
        task.wraps = null
        task.payload = null
        task.keyRetried = false
        task.mediaRetried = false
        task.badViewers = 0
        // The application context is captured so the job doesn't hold on to the caller's context.
        val appContext = context.applicationContext
        task.job = uploadScope.launch {
            try {
                runUpload(appContext, task)
            } catch (e: CancellationException) {
                // Cancellation is rethrown without publishing a failure; upload errors keep their
                // code and detail, and any other exception is reported as NETWORK.
                throw e
            } catch (e: UploadException) {
                fail(task, e.code, e.detail)
            } catch (e: Exception) {
                fail(task, ErrorCode.NETWORK, null)
            }
        }
    }

    // Wraps the story key for every viewer and posts the story; false means another round is needed.
    private suspend fun postStory(task: StoryUploadTask): Boolean {
        val ownerId = task.ownerId
        // Publishing SHARING at the start of each round also sets the overall progress to 97.
        updateState(task, TaskState.SHARING, 100, null, null)
        val sync = try {
            // Sync errors are treated as offline, which runUpload retries with backoff; the other
            // outcomes end the task with a specific code, and an unknown result counts as signed
            // out.
            DeviceKeyStore.sync(task.forceKeyRefresh)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            KeySyncOffline.INSTANCE
        }
        when (sync) {
            is KeySyncOk -> Unit
            is KeySyncOffline -> throw RetryableException(false)
            is KeySyncConflict -> throw UploadException(ErrorCode.KEY_CONFLICT)
            is KeySyncNoDevice -> throw UploadException(ErrorCode.NO_DEVICE_KEY)
            is KeySyncFailed -> throw UploadException(ErrorCode.SERVER, sync.message)
            else -> throw UploadException(ErrorCode.SIGNED_OUT)
        }
        // The forced refresh is cleared only after a successful sync, so a failed sync forces it
        // again next round.
        task.forceKeyRefresh = false
        val ownKey = DeviceKeyStore.ownKey() ?: throw UploadException(ErrorCode.NO_DEVICE_KEY)
        val mediaId = task.mediaId
        // Without a media id, the media must be uploaded again; returning false sends runUpload
        // back to uploadMedia.
        if (mediaId == null) {
            task.uploadComplete = false
            return false
        }
        val encryption = task.encryption ?: throw UploadException(ErrorCode.FILE_GONE)
        // Recipients are resolved once per run and cached on the task; bad_viewer responses shrink
        // this cached list.
        val recipients = task.recipients ?: loadRecipients(task, ownerId).also { task.recipients = it }
        // Wraps are rebuilt when missing, when the device key changed, when they were made for
        // another media id, or when no payload exists.
        if (task.wraps == null || task.wrapsKeyId != ownKey.keyId || task.wrapsMediaId != mediaId || task.payload == null) {
            val keys = fetchKeys(recipients) ?: throw RetryableException(false)
            // The 32-byte story key is made once per task and reused by every rebuild; wipe and
            // finish zero it.
            val storyKey = task.storyKey ?: CryptoUtils.randomBytes(32).also { task.storyKey = it }
            val wraps = ArrayList<StoryWrapDto>(recipients.size + 1)
            // The owner's wrap always comes first, so viewer counts elsewhere use wraps.size minus
            // 1.
            val ownWrap = StoryCrypto.wrapKey(storyKey, ownKey, mediaId, ownerId, ownerId, ownKey)
                ?: throw UploadException(ErrorCode.PREPARE)
            wraps.add(StoryWrapDto(ownerId, ownWrap, ownKey.keyId))
            var skipped = 0
            for (viewerId in recipients) {
                val viewerKey = keys[viewerId]
                val wrapped = if (viewerKey != null) {
                    StoryCrypto.wrapKey(storyKey, ownKey, mediaId, ownerId, viewerId, viewerKey)
                } else {
                    null
                }
                // Viewers without a fetched key, or whose wrap fails, are counted as skipped
                // instead of failing the post.
                if (wrapped != null) {
                    wraps.add(StoryWrapDto(viewerId, wrapped, ownKey.keyId))
                    continue
                }
                skipped++
            }
            // The limit includes the owner's wrap: 1999 wrapped viewers pass, 2000 give 2001 wraps
            // and fail.
            if (wraps.size > 2000) {
                throw UploadException(ErrorCode.TOO_MANY)
            }
            val encoder = StoryPayloadEncoder(
                mediaId,
                encryption,
                if (task.isVideo) "video" else "photo",
                task.mime,
                task.durationSec,
                encryption.size,
                task.caption
            )
            val payload = try {
                encoder.encode(ownerId, storyKey)
            } catch (e: Exception) {
                throw UploadException(ErrorCode.PREPARE)
            }
            task.payload = payload
            task.wraps = wraps
            task.wrapsKeyId = ownKey.keyId
            task.wrapsMediaId = mediaId
            task.recipientCount = recipients.size
            task.skipped = skipped
            updateState(task, TaskState.SHARING, 100, null, null)
        }
        // Both are set together above; if either is missing, false makes the next round rebuild
        // them.
        val wraps = task.wraps ?: return false
        val payload = task.payload ?: return false
        val response = try {
            StoriesRepoApi.INSTANCE.api.post(StoryPostRequest(mediaId, payload, task.audience.wire, wraps))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw RetryableException(false)
        }
        if (response.isSuccessful) {
            val posted = response.body()
            val storyId = posted?.id ?: 0
            // When the response has no viewer count, the number of viewer wraps is used.
            val viewers = posted?.viewers ?: (wraps.size - 1)
            finish(task, storyId, viewers)
            return true
        }
        val error = StoryApiError.of(response)
        // A key change is retried once with the wraps cleared so the next round rebuilds them; a
        // second one fails as KEY_CONFLICT.
        if (response.code() == 409 && error.code == "key_changed") {
            if (task.keyRetried) {
                throw UploadException(ErrorCode.KEY_CONFLICT)
            }
            task.keyRetried = true
            task.wraps = null
            return false
        }
        if (response.code() == 409 && error.code == "story_limit") {
            throw UploadException(ErrorCode.STORY_LIMIT, error.message)
        }
        // At most 50 viewers are dropped per run; key and media id are unchanged, so the next
        // round posts the remaining wraps without re-wrapping.
        if (response.code() == 400 && error.code == "bad_viewer" && error.viewerId != null && task.badViewers < 50) {
            // Drop the rejected viewer and try again.
            val viewerId = error.viewerId
            task.badViewers++
            task.recipients = task.recipients?.filter { viewerId == null || it != viewerId }
            task.wraps = wraps.filter { viewerId == null || it.viewerId != viewerId }
            task.recipientCount = task.recipients?.size ?: task.recipientCount
            return false
        }
        if (response.code() == 400 && error.code == "bad_media") {
            // Before re-uploading, the owner's stories are checked; a story already using this
            // media counts as success.
            val storyId = findPostedStoryId(mediaId)
            if (storyId != null) {
                finish(task, storyId, wraps.size - 1)
                return true
            }
            if (task.mediaRetried) {
                throw UploadException(ErrorCode.SERVER, error.message)
            }
            // Upload the media again once.
            task.mediaRetried = true
            // Clearing the media id, progress and wraps sends the next round through uploadMedia,
            // which creates a new media entry and uploads from offset 0.
            task.mediaId = null
            task.uploadComplete = false
            task.uploaded = 0L
            task.needsSync = false
            task.wraps = null
            task.payload = null
            return false
        }
        if (response.code() == 401) {
            throw UploadException(ErrorCode.SIGNED_OUT)
        }
        if (response.code() == 429) {
            throw RetryableException(true)
        }
        // Other 4xx codes except 408 are final; 408 and 5xx are retried with backoff.
        if (response.code() < 500 && response.code() != 408) {
            throw UploadException(ErrorCode.SERVER, error.message)
        }
        throw RetryableException(false)
    }

    // Uploads the encrypted file in resumable chunks, retrying transient failures with backoff.
    private suspend fun uploadMedia(task: StoryUploadTask) {
        // The ciphertext must exist and have exactly the size recorded at encryption; otherwise
        // the task reports FILE_GONE.
        val encryptedFile = task.encryptedFile ?: throw UploadException(ErrorCode.FILE_GONE)
        val encryption = task.encryption ?: throw UploadException(ErrorCode.FILE_GONE)
        if (!encryptedFile.exists()) {
            throw UploadException(ErrorCode.FILE_GONE)
        }
        val total = encryptedFile.length()
        if (total != encryption.cipherSize) {
            throw UploadException(ErrorCode.FILE_GONE)
        }
        val api = MediaRepo.api
        updateState(task, TaskState.UPLOADING, percentOf(task.uploaded, total), null, null)
        // failures counts consecutive transient errors and resets after each accepted chunk;
        // recreated counts new media entries; checksumRetries counts checksum mismatches at
        // completion.
        var failures = 0
        var recreated = 0
        var checksumRetries = 0
        while (true) {
            coroutineContext.ensureActive()
            try {
                if (task.mediaId == null) {
                    // More than two recreations after server 404s end the task.
                    if (recreated > 2) {
                        throw UploadException(ErrorCode.SERVER)
                    }
                    // The checksum is sent only when it has the 64 characters of a hex SHA-256
                    // digest, otherwise null.
                    val checksum = encryption.sha256.takeIf { it.length == 64 }
                    val response = api.create(MediaCreateRequest(total, "story", checksum))
                    if (!response.isSuccessful) {
                        val error = MediaRepo.errorOf(response)
                        when (response.code()) {
                            400, 403 -> throw UploadException(ErrorCode.SERVER, error.message)
                            401 -> throw UploadException(ErrorCode.SIGNED_OUT)
                            413 -> throw UploadException(ErrorCode.TOO_BIG, error.message)
                            429 -> throw RetryableException(true)
                            507 -> throw UploadException(ErrorCode.QUOTA, error.message)
                            else -> throw RetryableException()
                        }
                    }
                    val created = response.body() ?: throw RetryableException()
                    val newId = created.mediaId?.lowercase(Locale.ROOT)
                    // A media id the payload encoder doesn't accept is treated as a transient bad
                    // response.
                    if (!StoryPayloadEncoder.DEFAULTS.isKnownMediaId(newId)) {
                        throw RetryableException()
                    }
                    task.mediaId = newId
                    // The server's chunk size is clamped to 65536..8388608 bytes; a zero or
                    // negative value gives 4194304.
                    task.chunkSize = if (created.chunkSize > 0L) created.chunkSize.coerceIn(65536L, 8388608L) else 4194304L
                    task.resumeAt(0L)
                    task.needsSync = false
                }
                val mediaId = task.mediaId ?: continue
                // The status call shows how much the server holds: 404 recreates the entry, ready
                // ends the upload, otherwise offset and chunk size follow the server.
                if (task.needsSync) {
                    val response = api.status(mediaId)
                    if (response.code() == 404) {
                        task.mediaId = null
                        recreated++
                        continue
                    }
                    if (!response.isSuccessful) {
                        throw RetryableException()
                    }
                    val status = response.body() ?: throw RetryableException()
                    if (status.status == "ready") {
                        task.uploadComplete = true
                        return
                    }
                    task.resumeAt(status.received.coerceIn(0L, total))
                    if (status.chunkSize > 0L) {
                        task.chunkSize = status.chunkSize.coerceIn(65536L, 8388608L)
                    }
                    task.needsSync = false
                }
                var restart = false
                while (task.uploaded < total) {
                    coroutineContext.ensureActive()
                    val offset = task.uploaded
                    // A total of 10000000 with chunk size 4194304 sends offsets 0, 4194304 and
                    // 8388608, the last with 1611392 bytes.
                    val length = min(task.chunkSize, total - offset).toInt()
                    val bytes = readChunk(encryptedFile, offset, length)
                    val body = ByteArrayRequestBody(bytes, LongProgressCallback(task, offset, total, 1), 1)
                    val response = api.putChunk(mediaId, offset, body)
                    if (response.isSuccessful) {
                        // The server's received offset wins over the local count, clamped to
                        // 0..total.
                        val received = response.body()?.received ?: (offset + length)
                        task.resumeAt(received.coerceIn(0L, total))
                        reportProgress(task, TaskState.UPLOADING, task.uploaded, total)
                        failures = 0
                        continue
                    }
                    val error = MediaRepo.errorOf(response)
                    val code = response.code()
                    // An offset mismatch jumps to the server's offset and sends again; other 409s
                    // break out to a status sync.
                    if (code == 409 && error.code == "offset") {
                        task.resumeAt((error.received ?: 0L).coerceIn(0L, total))
                    } else if (code == 409) {
                        task.needsSync = true
                        break
                    } else if (code == 404) {
                        task.mediaId = null
                        recreated++
                        restart = true
                        break
                    } else if (code == 413) {
                        // The server wants smaller chunks.
                        val smaller = (error.maxBytes ?: (task.chunkSize / 2)).coerceAtMost(task.chunkSize / 2)
                        // The new size is the server's maxBytes or half the current size,
                        // whichever is smaller: 4194304 becomes 2097152, and a result below 65536
                        // ends the task.
                        if (smaller < 65536L) {
                            throw UploadException(ErrorCode.SERVER)
                        }
                        task.chunkSize = smaller
                    } else if (code == 400) {
                        throw UploadException(ErrorCode.SERVER, error.message)
                    } else if (code == 401) {
                        throw UploadException(ErrorCode.SIGNED_OUT)
                    } else {
                        throw RetryableException(code == 429)
                    }
                }
                // A 404 restart or a pending sync goes back to the top of the loop instead of
                // completing.
                if (restart || task.needsSync) continue
                val response = api.complete(mediaId)
                if (response.isSuccessful) {
                    task.uploadComplete = true
                    reportProgress(task, TaskState.UPLOADING, total, total)
                    return
                }
                val error = MediaRepo.errorOf(response)
                val code = response.code()
                // A checksum mismatch uploads again from offset 0; the third mismatch ends the
                // task.
                if (code == 400 && error.code == "checksum") {
                    checksumRetries++
                    if (checksumRetries > 2) {
                        throw UploadException(ErrorCode.SERVER)
                    }
                    task.resumeAt(0L)
                    continue
                }
                // incomplete resumes at the server's offset, or syncs when none is given.
                if (code == 400 && error.code == "incomplete") {
                    val received = error.received
                    if (received != null) {
                        task.resumeAt(received.coerceIn(0L, total))
                    } else {
                        task.needsSync = true
                    }
                    continue
                }
                if (code != 404) {
                    throw RetryableException(code == 429)
                }
                // A 404 at completion means the entry is gone, so the next pass creates a new one.
                task.mediaId = null
                recreated++
            } catch (e: CancellationException) {
                throw e
            } catch (e: UploadException) {
                throw e
            } catch (e: Exception) {
                // Same backoff as runUpload; after the wait, a task that has a media id syncs
                // first, so the next pass resumes at the server's offset.
                val previous = failures
                failures++
                if (failures >= 6) {
                    throw UploadException(
                        if (e is RetryableException && e.rateLimited) ErrorCode.RATE_LIMITED else ErrorCode.NETWORK
                    )
                }
                updateState(task, TaskState.UPLOADING, percentOf(task.uploaded, total), null, null)
                delay(min(30000L, 2000L shl previous))
                if (task.mediaId != null) {
                    task.needsSync = true
                }
            }
        }
    }

    // Second names its callers use (first-commit names)
    @JvmField
    val tasks = activeUploads

    /**
     * Returns the writable stateWriter, not the read-only state view.
     */
    val uploadStates get() = stateWriter

    /**
     * These alias members forward unchanged to the methods above.
     */
    @JvmStatic
    fun probeVideo(file: File, mimeHint: String?) = checkVideo(file, mimeHint)

    @JvmStatic
    fun copyStream(context: Context, uri: Uri, target: File, maxBytes: Long) = copyToFile(context, uri, target, maxBytes)

    @JvmStatic
    fun compressImage(context: Context, source: File) = prepareImage(context, source)

    fun failUpload(task: StoryUploadTask, code: ErrorCode, message: String?) = fail(task, code, message)

    suspend fun fetchAudienceIds(audience: StoryAudience, sharedWith: List<Int>?, selfId: Int) =
        resolveAudience(audience, sharedWith, selfId)

    @JvmStatic
    fun cancelAll() = clearAll()

    @JvmStatic
    fun deleteIfUnused(media: DebouncedTimer?) = releaseMedia(media)

    /**
     * Returns the per-user device keys from fetchKeys under another name.
     */
    suspend fun fetchMediaPairs(userIds: List<Int>) = fetchKeys(userIds)

    fun updateProgress(task: StoryUploadTask, state: TaskState, done: Long, total: Long) =
        reportProgress(task, state, done, total)

    @JvmStatic
    fun setTaskState(
        task: StoryUploadTask,
        state: TaskState,
        percent: Int,
        error: ErrorCode?,
        message: String?,
        storyId: Int? = null,
        viewers: Int? = null
    ) = updateState(task, state, percent, error, message, storyId, viewers)

    // Second names its callers use (first-commit names), session 4
    @JvmField
    val OCTET_STREAM_TYPE: MediaType = OCTET_STREAM
}
