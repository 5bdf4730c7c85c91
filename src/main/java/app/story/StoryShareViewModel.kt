/*
 * Holds the story share composer's state as StateFlows and runs its background work in
 * viewModelScope. Media arrives through setMedia, or through startSending, which calls reset and
 * then launches a LoadSourceTask. reset swaps in a fresh loadToken, and setMedia or applySource
 * clears it. Audience changes go through updateSendState, which cancels the earlier save and
 * launches SaveAudienceTask unless a custom audience has no friends chosen. The current media's
 * temp thumbnail is cleared when media changes, on reset and in onCleared.
 */
package app.story

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media2.DebouncedTimer
import app.media2.fetchUsersJob
import app.media2.StoryRepository
import app.media2.UserProfile
import app.story.ErrorState as AudienceErrorState
import app.story.ListBundle as AudienceSyncState
import com.plugin.R
import com.plugin.data.StoryAudience
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoryShareViewModel : ViewModel() {

    // ── UI State ─────────────────────────────────────────────────────────────

    @JvmField
    val uiState = MutableStateFlow<ComposerState>(IdleState.INSTANCE)
    /**
     * Same flow object as uiState, so a write through either name is seen by collectors of both;
     * the other *View fields alias their flows the same way.
     */
    @JvmField
    val uiStateView: MutableStateFlow<StoryShareUiState> = uiState

    @JvmField
    val errorMessage = MutableStateFlow<String?>(null)
    val errorMessageView: MutableStateFlow<String?> = errorMessage

    // ── Share Settings ────────────────────────────────────────────────────────

    @JvmField
    val audience = MutableStateFlow(StoryAudience.PLUGS)
    val audienceView: MutableStateFlow<StoryAudience> = audience
    @JvmField
    val selectedFriends = MutableStateFlow<Set<String>>(emptySet())
    val selectedFriendsView: MutableStateFlow<Set<String>> = selectedFriends

    @JvmField
    val sendState = MutableStateFlow<AudienceSyncState>(AudienceSelectionState.primary)
    val sendStateView: MutableStateFlow<AudienceSyncState> = sendState

    @JvmField
    var query: String = ""

    // ── Session ───────────────────────────────────────────────────────────────

    @JvmField
    var mediaItem: DebouncedTimer? = null
    @JvmField
    var appContext: Context? = null
    @JvmField
    var loadJob: Job? = null
    var sendJob: Job? = null
    @JvmField
    var cachedFriends: List<UserProfile>? = null

    // Replaced with a fresh token on reset; cleared once a source or media is applied
    @JvmField
    @Volatile
    var loadToken: Any? = null
    @JvmField
    var source: MarkerItem? = null
    @JvmField
    var initialized: Boolean = false

    // ── Lifecycle ─────────────────────────────────────────────────────────────
    fun setAudience(newAudience: StoryAudience) {
        // Picking the same audience is ignored unless the last save ended in an error state, so a
        // repeat pick can retry the save.
        if (audience.value == newAudience && sendState.value !is AudienceErrorState) return
        audience.value = newAudience
        updateSendState()
    }

    override fun onCleared() {
        loadJob?.cancel()
        sendJob?.cancel()
        // Clear any story-created temp file
        StoryRepository.clearThumbnail(mediaItem)
        mediaItem = null
    }

    // ── Public API ────────────────────────────────────────────────────────────

    fun setMedia(item: DebouncedTimer, thumbnail: Bitmap?) {
        // Applying media ends the pending load token, as applySource does.
        loadToken = null
        val previous = mediaItem
        // Only a different file path clears the old temp file; setting the same file again keeps
        // it, since it stays the current media.
        if (previous != null && previous.file.absolutePath != item.file.absolutePath) {
            // Media changed — discard the old adopted temp file.
            StoryRepository.clearThumbnail(previous)
        }
        mediaItem = item
        errorMessage.value = null
        uiState.value = DraftReadyState(item, thumbnail)
        // Without a thumbnail the draft shows at once, and ThumbnailLoadTask decodes one in
        // viewModelScope.
        if (thumbnail == null) loadThumbnail(item)
    }

    fun reset() {
        StoryRepository.clearThumbnail(mediaItem)
        mediaItem = null
        source = null
        errorMessage.value = null
        uiState.value = ProgressState(R.string.feature_story_share_pending, null)
        loadJob?.cancel()
        loadToken = Any()
    }

    fun getValidationMessage(context: Context): String? {
        // Checks run in order: no media gives no message at all, then an empty custom audience is
        // reported, then an unfinished audience save.
        if (mediaItem == null) return null // No media to share
        if (audience.value == StoryAudience.CUSTOM && selectedFriends.value.isEmpty()) {
            return context.getString(R.string.feature_story_select_friends_before_sharing)
        }
        val state = sendState.value
        if (state is ProcessingState && !state.progress.isDone) {
            return context.getString(R.string.common_story_share_busy)
        }
        return null
    }

    fun startSending(source: MarkerItem) {
        // Without an application context nothing is reset or launched.
        val ctx = appContext ?: return
        // reset runs first, so the old media, source and load job are gone before LoadSourceTask
        // starts.
        reset()
        loadJob = viewModelScope.launch(block = LoadSourceTask(this, source, ctx, null))
    }

    suspend fun loadFriends(): List<UserProfile>? {
        // Only a non-null fetch is cached, so a failed fetch is tried again on the next call while
        // a successful list is reused.
        cachedFriends?.let { return it }
        val users = withContext(Dispatchers.IO) { fetchUsersJob() }
        if (users != null) cachedFriends = users
        return users
    }

    fun updateSendState() {
        // The earlier save is cancelled first, so saves for superseded choices are stopped and
        // only the newest is launched. A custom audience with no friends gets the secondary state
        // and no job.
        sendJob?.cancel()
        val currentAudience = audience.value
        val currentFriends = selectedFriends.value
        if (currentAudience == StoryAudience.CUSTOM && currentFriends.isEmpty()) {
            sendState.value = AudienceSelectionState.secondary
            return
        }
        sendState.value = AudienceSelectionState.primary
        sendJob = viewModelScope.launch(block = SaveAudienceTask(currentAudience, currentFriends, this, null))
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun loadThumbnail(item: DebouncedTimer) {
        viewModelScope.launch(block = ThumbnailLoadTask(this, item, null))
    }


    companion object {
        fun decodeThumbnail(item: DebouncedTimer): Bitmap? {
            val src = item.file

            if (!item.isVideo) {
                val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(src.absolutePath, opts)
                // A first pass reads the bounds only; an unreadable file leaves them non-positive,
                // and the method falls through to null.
                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    var sampleSize = 1
                    // Doubles the sample size while halving still leaves the long side at 1080 or
                    // more. For 4000x3000 this gives 2, because 4000/4 = 1000 stops the loop, and
                    // the decode is near 2000x1500.
                    while (max(opts.outWidth, opts.outHeight) / (sampleSize * 2) >= 1080) {
                        sampleSize *= 2
                    }
                    return BitmapFactory.decodeFile(src.absolutePath, BitmapFactory.Options().apply {
                        inSampleSize = sampleSize
                    })
                }
            } else {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(src.absolutePath)
                    // Takes the sync frame nearest the start of the video.
                    var frame = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    if (frame != null) {
                        val maxDim = max(frame.width, frame.height)
                        if (maxDim > 1080) {
                            // Scales the long side to 1080: a 1920x1080 frame uses 0.5625 and
                            // becomes 1080x607. coerceAtLeast keeps a very thin side from reaching
                            // 0.
                            val scale = 1080.0f / maxDim.toFloat()
                            val scaledWidth = (frame.width * scale).toInt().coerceAtLeast(1)
                            val scaledHeight = (frame.height * scale).toInt().coerceAtLeast(1)
                            frame = Bitmap.createScaledBitmap(frame, scaledWidth, scaledHeight, true)
                        }
                    }
                    return frame
                } catch (_: Exception) {
                } finally {
                    // Any exception while reading the video falls through to null, and release
                    // runs either way with its own failure ignored.
                    try {
                        retriever.release()
                    } catch (_: Exception) {
                    }
                }
            }
            return null
        }

        /**
         * Ends a load: the token is cleared, the loaded source and message are stored, and the
         * composer goes back to idle.
         */
        fun applySource(vm: StoryShareViewModel, message: String?, source: MarkerItem?) {
            vm.loadToken = null
            vm.source = source
            vm.errorMessage.value = message
            vm.uiState.value = IdleState.INSTANCE
        }
    }

    /** The composer's reset names for the backing flows (errorMessage, uiState). */
    @JvmField
    val _errorMessage: MutableStateFlow<String?> = errorMessage
    @JvmField
    val _uiState: MutableStateFlow<ComposerState> = uiState

    // Second names its callers use (first-commit names)
    val events get() = uiState

    val messages get() = errorMessage

    suspend fun loadComposerItems() = loadFriends()

    /** A picked Uri's load starts as startSending's does: the old media and load go, and a fresh token is set. */
    fun cancelLoad() = reset()
}
