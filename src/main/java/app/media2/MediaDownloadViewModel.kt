package app.media2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.ViewModel
import app.chat.ui.ContactFlows
import app.media2.SnapCacheKt.releaseFile
import app.media2.SnapCacheKt.trackFile
import com.plugin.R
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call

class MediaDownloadViewModel : ViewModel() {

    @JvmField
    @Volatile
    var call: Call? = null

    @JvmField
    @Volatile
    var cancelled: Boolean = false

    @JvmField
    var cacheKey: String? = null

    @Volatile
    @JvmField
    var eligible: Boolean = false

    var context: Context? = null
        private set

    @JvmField
    var finished: Boolean = false

    @Volatile
    private var notified: Boolean = false

    var outputFile: File? = null
        private set

    private var partFile: File? = null

    private var released: Boolean = false

    @JvmField
    var story: PendingViewer? = null

    private var attempts: Int = 0

    @JvmField
    val uiState = MutableStateFlow<FragmentOperation>(IntResult(0, false))

    val stateFlow: StateFlow<MediaUiState> = uiState

    suspend fun downloadMedia(context: Context, pending: PendingViewer, width: Int, height: Int) {
        // The context that cancelDownload and saveToGallery record the view with: the application
        // context the viewer handed over (appContext), else the one this download runs with.
        this.context = appContext ?: context
        val story = pending.story
        val targetDir = withContext(Dispatchers.IO, LoadSnapDirJob(context, null) as suspend CoroutineScope.() -> File)
        val extension = if (story.isVideo()) {
            when (story.mime) {
                "video/3gpp" -> "3gp"
                "video/webm" -> "webm"
                else -> "mp4"
            }
        } else {
            "img"
        }
        // An 8-character random suffix keeps two downloads of the same story name from writing to
        // the same files.
        val suffix = UUID.randomUUID().toString().substring(0, 8)
        val tempFile = File(targetDir, "${story.name}-$suffix.bin")
        val finalFile = File(targetDir, "${story.name}-$suffix.$extension")
        trackFile(tempFile)
        trackFile(finalFile)
        partFile = tempFile
        outputFile = finalFile
        val failure = withContext(Dispatchers.IO, MediaDownloader(this, context, story, tempFile, null) as suspend CoroutineScope.() -> String?)
        // A cancelled download leaves the state alone; cancelDownload already took the file
        // references for cleanup.
        if (this.cancelled) {
            return
        }
        if (failure != null) {
            releaseFile(tempFile)
            this.uiState.value = ErrorResult(failure)
            return
        }
        // The download succeeded; progress shows complete while the copy to the final file runs.
        this.uiState.value = IntResult(100, true)
        val copied = withContext(Dispatchers.IO, FileCopyWithCleanup(tempFile, finalFile, story, this, null) as suspend CoroutineScope.() -> Boolean)
        if (this.cancelled) {
            releaseFile(finalFile)
            return
        }
        if (!copied) {
            releaseFile(finalFile)
            this.uiState.value = ErrorResult(context.getString(R.string.media_save_failed))
            return
        }
        if (story.isVideo()) {
            this.uiState.value = FileResult(finalFile)
            return
        }
        // Only images reach this point; videos are handed over as a file without decoding.
        val thumbnail = withContext(Dispatchers.IO) { decodeSampledBitmap(finalFile, width, height) }
        if (this.cancelled) {
            return
        }
        this.uiState.value =
            if (thumbnail != null) {
                BitmapResult(thumbnail)
            } else {
                ErrorResult(context.getString(R.string.media_save_failed))
            }
    }

    override fun onCleared() {
        cancelDownload()
    }

    fun cancelDownload() {
        // The cancelled guard makes this run once, whether it is called directly or from onCleared.
        // It is not finished: the snap viewer sets that when its load starts.
        if (this.cancelled) return
        this.finished = true
        this.cancelled = true
        this.call?.cancel()
        val pending = this.story
        val eligible = this.eligible && pending != null
        // The files are read into locals, then the fields are cleared, so only the job launched
        // below receives them.
        val partFile = this.partFile
        val outputFile = this.outputFile
        this.partFile = null
        this.outputFile = null
        this.cacheKey?.let { SnapViewerLauncher.pendingViewers.remove(it) }
        // Only an eligible, muted story counts as viewed.
        if (pending != null && eligible && pending.story.isMuted()) {
            SnapViewCache.INSTANCE.ensureCurrentUser()
            // Id 0 is never recorded, and the generation is bumped only when the id is new to the
            // set.
            if (pending.id != 0L && SnapViewCache.viewedIds.add(pending.id)) {
                SnapViewCache.bumpGeneration()
            }
            // Shared with saveToGallery so a view is recorded at most once.
            if (!this.notified) {
                val context = this.context
                if (context != null) {
                    this.notified = true
                    SnapViewTracker.recordView(context, pending.story.name)
                }
            }
        }
        ContactFlows.contactsFlow.launch(Dispatchers.IO) { reportViewedJob(partFile, outputFile, pending, eligible) }
    }

    fun saveToGallery() {
        val pending = this.story ?: return
        if (this.eligible && pending.story.isMuted() && !this.notified) {
            val context = this.context ?: return
            this.notified = true
            SnapViewCache.INSTANCE.ensureCurrentUser()
            if (pending.id != 0L && SnapViewCache.viewedIds.add(pending.id)) {
                SnapViewCache.bumpGeneration()
            }
            SnapViewTracker.recordView(context, pending.story.name)
        }
    }

    /**
     * Width and height are expected to be positive. For a 4000x3000 file and 1000x1000 requested,
     * the sample size becomes 4, giving 1000x750.
     */
    private fun decodeSampledBitmap(file: File, width: Int, height: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        // Non-positive bounds mean the file could not be read as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sampleSize = 1
        // Keep doubling until both halved dimensions fall below the requested size.
        while (bounds.outWidth / (sampleSize * 2) >= width || bounds.outHeight / (sampleSize * 2) >= height) sampleSize *= 2
        return BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sampleSize })
    }

    /**
     * The media is on screen (SnapViewerState): from now on closing the viewer, or coming back to
     * it, counts the snap as seen (cancelDownload, saveToGallery).
     */
    fun markShown() {
        this.eligible = true
    }

    /** The application context, set by the snap viewer before the download starts. */
    @JvmField
    var appContext: Context? = null

    /** The video position (ms) kept across pause and view recreation; the viewer seeks to it once prepared. */
    @JvmField
    var savedPosition: Int = 0

    /** The video has started on screen: from now on it counts as seen, as a shown image does. */
    fun onPlaybackStarted() {
        markShown()
    }

    /** The video has played out and the viewer closes: the download is finished as on cancel. */
    fun onPlaybackCompleted() {
        cancelDownload()
    }
}
