/*
 * Loads one voice clip for playback. It takes the clip's file from VoicePlayer's cache, or
 * downloads it into a new file and caches it, then copies that into a separate output file on the
 * IO dispatcher. The output goes to VoicePlayer.onLoaded only if VoicePlayer's current key is
 * still voiceId and its state is LOADING; otherwise it is released. The local tempFile holds the
 * output file until VoicePlayer takes it or it is deleted, so the catch blocks can remove it on
 * cancellation or error.
 */
package app.media2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CancellationException
import android.util.Log

/**
 * Loads a voice clip: downloads it unless it is already cached, copies it into
 * a playback file and hands that to [VoicePlayer], or marks the load failed.
 */
internal class VoiceLoadJob(
    private val owner: VoiceSource,
    private val voiceId: String,
    private val context: Context,
) {
    suspend fun run(player: CoroutineScope) {
        // Playback file that is deleted if loading fails after it was created.
        var tempFile: File? = null
        try {
            val file = VoicePlayer.cachedFile(owner) ?: run {
                val downloaded = withContext(Dispatchers.IO) {
                    (CreateVoiceFileJob(context, voiceId, null) as suspend CoroutineScope.() -> File)(this)
                }
                SnapCacheKt.trackFile(downloaded)
                val contentUrl = "https://www.app.example/api/media/$voiceId"
                val credentials = try {
                    coroutineScope {
                        // credentials holds the download's LoadResult. If the download is
                        // cancelled, the partly written file is deleted under NonCancellable so
                        // the cleanup completes before the exception is rethrown.
                        downloadJob(this, contentUrl, owner.file.cipherSize, downloaded)
                    }
                } catch (ce: CancellationException) {
                    withContext(NonCancellable + Dispatchers.IO, DeleteCacheFile2(downloaded, null) as suspend CoroutineScope.() -> Unit)
                    throw ce
                }
                // Any result other than OK discards the downloaded file. The second argument to
                // markFailed is true only for FAILED.
                if (credentials != LoadResult.OK) {
                    withContext(Dispatchers.IO, DeleteCacheFile(downloaded, null) as suspend CoroutineScope.() -> Unit)
                    VoicePlayer.markFailed(voiceId, credentials == LoadResult.FAILED)
                    return
                }
                VoicePlayer.putCache(voiceId, downloaded)
                downloaded
            }
            val outFile = withContext(Dispatchers.IO, CreateVoiceFile(context, voiceId, null) as suspend CoroutineScope.() -> File)
            SnapCacheKt.trackFile(outFile)
            tempFile = outFile
            val cacheFilePath = withContext(Dispatchers.IO, FileCopyJob(file, outFile, owner, null) as suspend CoroutineScope.() -> Boolean)
            // Checks the passed-in player scope after the copy, so a cancelled load throws here
            // before it touches VoicePlayer state.
            player.ensureActive()
            if (!cacheFilePath) {
                // A failed copy also evicts the cached source file, whose deletion is launched in
                // VoicePlayer.scope without waiting for it.
                VoicePlayer.cache.remove(voiceId)?.let { stale ->
                    VoicePlayer.scope.launch(Dispatchers.IO, block = DeleteFileCoroutine(stale, null) as suspend CoroutineScope.() -> Unit)
                }
                withContext(Dispatchers.IO, DeleteStaleFile(outFile, null) as suspend CoroutineScope.() -> Unit)
                tempFile = null
                VoicePlayer.markFailed(voiceId, playable = false)
                return
            }
            if (VoicePlayer.currentKey == voiceId && VoicePlayer.state == LoadState.LOADING) {
                VoicePlayer.cacheFile = outFile
                // Clearing tempFile hands the file to VoicePlayer, so a later exception does not
                // delete a file that is now in use.
                tempFile = null
                VoicePlayer.onLoaded(voiceId, outFile)
            } else {
                SnapCacheKt.releaseFile(outFile)
            }
        } catch (ce: CancellationException) {
            tempFile?.let { stale -> withContext(NonCancellable + Dispatchers.IO, DeleteOutputFile(stale, null) as suspend CoroutineScope.() -> Unit) }
            throw ce
        } catch (e: Exception) {
            Log.w("VoicePlayer", "voice load failed: " + e.message)
            tempFile?.let { stale -> withContext(NonCancellable + Dispatchers.IO, DeleteTempFile(stale, null) as suspend CoroutineScope.() -> Unit) }
            // Only the current key is marked failed, so an error in an older load leaves a newer
            // load's state unchanged.
            if (VoicePlayer.currentKey == voiceId) VoicePlayer.markFailed(voiceId, playable = true)
        }
    }
}
