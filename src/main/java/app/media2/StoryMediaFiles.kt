/*
 * Story file helpers: a reordered downloadToFile, decryption that reports failure as false, bulk
 * release through SnapCacheKt, and a locked read-modify-write of pending view records.
 */
package app.media2

import android.content.Context
import app.context.MediaEncryption
import app.context.MediaKey
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive

/**
 * StoryRepository's form of downloadToFile: the size cap first, then the progress listener, the
 * target file, the expected length (null when unknown) and the address.
 */
suspend fun CoroutineScope.downloadToFile(
    maxBytes: Long,
    onProgress: OnStateChangedListener?,
    destination: File,
    expectedLength: Long?,
    url: String
): DownloadResult = downloadToFile(url, expectedLength, destination, maxBytes, onProgress)

/**
 * Decrypts a downloaded story file into clear; false when it cannot be opened. The decryption stops
 * (and fails) once job is cancelled.
 */
fun decryptMediaFile(cipher: File, clear: File, mediaKey: MediaKey, job: Job?): Boolean =
    try {
        // The progress callback throws CancellationException once job is cancelled; a null job
        // never stops it.
        MediaEncryption.decryptFile(cipher, clear, mediaKey) { _: Any? -> job?.ensureActive() }
        true
    } catch (e: Exception) {
        // Any exception, cancellation included, ends up as false.
        false
    }

/** Releases (deletes and stops tracking) each of the files. */
fun releaseFiles(vararg files: File) {
    // Files are released in argument order; passing no files does nothing.
    files.forEach(SnapCacheKt::releaseFile)
}

/**
 * Stores the user's view record for a story ("userId|storyId|timestamp|label"), replacing an older
 * one for the same story; the next flush sends it.
 */
internal fun StoryRepository.upsertView(context: Context, userId: Int, storyId: Int, label: String) {
    // The lock covers the whole read, filter and save, so two concurrent upserts on the same
    // repository cannot drop each other's records.
    synchronized(lock) {
        try {
            // The same store and set the flush reads (getPrefs, getPending, savePending).
            val prefs = getPrefs(context) ?: return
            // The trailing "|" keeps the prefix exact: for user 5, story 1 matches "5|1|..." but
            // not "5|12|...".
            val others = getPending(prefs).filterNot { it.startsWith("$userId|$storyId|") }
            val record = "$userId|$storyId|${System.currentTimeMillis()}|$label"
            savePending(prefs, HashSet(others + record))
        } catch (e: Exception) {
        }
    }
}
