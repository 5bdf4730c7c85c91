/*
 * Fetches the handed-off media, prepares it, and publishes the result to the view model only if
 * this load is still current. loadToken is read before any work and compared at the end, so two
 * overlapping loads cannot both write. Each step releases the files it made unless it passes them
 * on.
 */
package app.story

import android.content.Context
import app.media2.BusyState
import app.media2.CodeWrapper
import app.media2.DoneState
import app.media2.ErrorCode
import app.media2.ErrorWrapper
import app.media2.FileInput
import app.media2.SnapCacheKt
import app.media2.StoryRepository
import app.media2.StoryUploader
import app.media2.UiState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Loads media handed to the composer from a chat (StoryHandoffHelper): a server image path
 * (PathKey) is fetched, a received snap (RefKey) downloaded and decrypted; the file is then
 * prepared like a picked one (a video probed, anything else prepared as an image). A result that
 * comes after a newer load or a reset is released; a failure leaves the source for a retry.
 */
internal class LoadSourceTask(
    private val owner: StoryShareViewModel,
    private val source: MarkerItem,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val token = owner.loadToken
        val video = (source as? RefKey)?.target
        val fetched: UiState = when {
            source is PathKey -> StoryRepository.resolveMediaFile(context, source.path, null)
            video != null -> StoryRepository.downloadMedia(
                context, "share", video.name, video.source, video.mime, video.isVideo(), null
            )
            else -> UiState.Ready
        }
        val file = (fetched as? FileInput)?.file
        // When no file came back, the state picks the code: DoneState maps to NETWORK, BusyState
        // to FILE_GONE, and any other state to BAD_FILE.
        val prepared = if (file == null) {
            CodeWrapper(
                when (fetched) {
                    is DoneState -> ErrorCode.NETWORK
                    is BusyState -> ErrorCode.FILE_GONE
                    else -> ErrorCode.BAD_FILE
                }
            )
        } else {
            val isVideo = video?.isVideo() == true
            val result = try {
                // Probing and image preparation run on the IO dispatcher, so the caller's thread
                // is not blocked while files are read.
                withContext(Dispatchers.IO) {
                    if (isVideo) StoryUploader.checkVideo(file, video?.mime) else StoryUploader.prepareImage(context, file)
                }
            } catch (e: Throwable) {
                // On an exception the download is released before rethrowing, so no tracked file
                // is left behind.
                SnapCacheKt.releaseFile(file)
                throw e
            }
            // A probed video is the draft itself; the download behind a prepared image is not.
            if (!isVideo || result !is ErrorWrapper) {
                // Example: a failed video probe gives a CodeWrapper, so its download is released
                // here too.
                SnapCacheKt.releaseFile(file)
            }
            result
        }
        // Example: loadToken was 3 at the start but is 4 now, so the prepared media is released
        // and nothing is shown. A cancelled scope is handled the same way.
        if (!scope.isActive || owner.loadToken != token) {
            if (prepared is ErrorWrapper) StoryUploader.releaseMedia(prepared.error)
            return
        }
        // An ErrorWrapper becomes the draft; a CodeWrapper shows its code's message and any other
        // result shows the PREPARE message, both keeping the source.
        when (prepared) {
            is ErrorWrapper -> owner.setMedia(prepared.error, null)
            is CodeWrapper -> StoryShareViewModel.applySource(
                owner, ChatViewHelper.errorMessage(context, prepared.code, null), source
            )
            else -> StoryShareViewModel.applySource(
                owner, ChatViewHelper.errorMessage(context, ErrorCode.PREPARE, null), source
            )
        }
    }
}
