/*
 * Drives a story viewer: it picks a group of stories, tracks which story plays, and loads that
 * story's media into storyFlow. selectStory and advanceToNextGroup choose a story and call
 * playStory, which resets playback state, emits a placeholder and launches a load. resolveStory
 * downloads the media and emits a video file, a decoded bitmap or a message record. Each
 * asynchronous step compares currentStoryId with its own story id before emitting, so a superseded
 * load does not overwrite the newer story.
 */
package app.story

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media2.BusyState.INSTANCE as BusyState
import app.media2.DoneState.INSTANCE as DoneState
import app.media2.FileInput
import app.media2.ReadyState.INSTANCE as ReadyState
import app.media2.StoryRepository
import app.story.MediaItem as StoryPlaybackItem
import app.story.StoryDraftState as ConversationItem
import com.plugin.R
import com.plugin.data.TokenManager
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class StoryViewModel : ViewModel() {
    @JvmField
    val storyFlow = MutableStateFlow<StoryPlaybackItem?>(null)
    /**
     * Same flow object as storyFlow under a second name; writing either one changes both.
     */
    @JvmField
    val storyState: MutableStateFlow<StoryPlaybackItem?> = storyFlow
    val loadingFlow = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = loadingFlow

    /**
     * Owner ids of the groups the viewer can move through, in feed order from the selected group
     * onward; groupIndex points into this list.
     */
    @JvmField
    var groupIds = emptyList<Int>()
    @JvmField
    var groupIndex = 0
    @JvmField
    var storyIndex = 0

    /**
     * Zero means no story is playing. Loads read it after each suspension to detect that another
     * story took over.
     */
    @JvmField
    @Volatile
    var currentStoryId = 0
    @JvmField
    var progress = 0
    @JvmField
    var tab = "feed"
    @JvmField
    var startTime = 0L
    @JvmField
    var isPaused = false
    /**
     * Without a context, playStory still resets state and emits the placeholder but starts no
     * load.
     */
    @JvmField
    var context: Context? = null
    @JvmField
    var loadJob: Job? = null

    /**
     * Video file shown for the current story; it is deleted when the story changes or the view
     * model is cleared.
     */
    @Volatile
    var cachedVideo: File? = null
    @JvmField
    var retryCount = 0
    @JvmField
    var maxWidth = 1080
    @JvmField
    var maxHeight = 1920
    @JvmField
    var isLoading = false
    /**
     * Story ids already reported by markViewed, so each is reported at most once per view model.
     */
    @JvmField val reportedIds = HashSet<Int>()

    fun decodeSampledBitmap(file: File, targetWidth: Int, targetHeight: Int): Bitmap? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        // Non-positive bounds mean the file could not be read as an image, so no full decode is
        // tried.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        // Double the sample size while the next step still leaves a side at or above the target
        var sampleSize = 1
        // Example: a 4000x3000 image with target 1080x1920 gets 2, since 2000 is at least 1080,
        // but at 4 neither 1000 nor 750 reaches its target; the decode is then 2000x1500.
        while (bounds.outWidth / (sampleSize * 2) >= targetWidth || bounds.outHeight / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeFile(file.absolutePath, options)
    }

    /**
     * Stops any running load and deletes the cached video file, so neither outlives the viewer.
     */
    override fun onCleared() {
        loadJob?.cancel()
        clearCachedVideo()
    }

    fun selectStory(groupId: Int, storyId: Int): Boolean {
        if (tab == "mine") {
            // On the mine tab the groupId argument is ignored: the only group is the current user,
            // and an unknown storyId falls back to the first story.
            val myStories = storiesForGroup(TokenManager.getUserId())
            if (myStories.isEmpty()) return false
            groupIds = listOf(TokenManager.getUserId())
            groupIndex = 0
            val index = myStories.indexOfFirst { it.id == storyId }.takeIf { it >= 0 } ?: 0
            playStory(myStories[index], index)
            return true
        }

        val feed = StoryRepository.storyFeed.value
        val startGroupIndex = feed.indexOfFirst { it.owner.id == groupId }.takeIf { it >= 0 } ?: return false
        // Groups before the selected one are dropped, so advancing only reaches groups later in
        // the feed.
        groupIds = feed.drop(startGroupIndex).map { it.owner.id }
        groupIndex = 0
        val stories = storiesForGroup(groupId)
        // This check must come before the index fallback, because coerceIn with an upper bound of
        // -1 on an empty list would throw.
        if (stories.isEmpty()) return false
        // Falls back to the group's countViewed value clamped into range; with five stories a
        // count of 7 gives index 4.
        val index = stories.indexOfFirst { it.id == storyId }
            .takeIf { it >= 0 }
            ?: feed[startGroupIndex].countViewed().coerceIn(0, stories.lastIndex)
        playStory(stories[index], index)
        return true
    }

    fun currentStory(): ConversationItem? {
        val storyId = currentStoryId
        if (storyId == 0) return null
        return currentStories().firstOrNull { it.id == storyId }
    }

    fun currentStories(): List<ConversationItem> {
        val groupId = groupIds.getOrNull(groupIndex) ?: 0
        return storiesForGroup(groupId)
    }

    fun storiesForGroup(groupId: Int): List<ConversationItem> {
        // On the mine tab every group id yields the same list built from myStories; canReply is
        // true only for stories with an envelope.
        if (tab == "mine") {
            return StoryRepository.myStories.value.map { myStory ->
                ConversationItem(
                    id = myStory.id,
                    convId = null,
                    isOwn = true,
                    ts = myStory.createdAtMs,
                    text = myStory.envelope?.caption,
                    isVideo = myStory.envelope?.kind == "video",
                    reaction = null,
                    readCount = myStory.viewCount,
                    readers = myStory.viewers,
                    audience = myStory.audience,
                    canReply = myStory.envelope != null,
                    remoteStory = null,
                    myStory = myStory
                )
            }
        }

        // An id absent from the feed gives an empty list, which advanceToNextGroup skips and
        // selectStory treats as a failed selection.
        val group = StoryRepository.storyFeed.value.firstOrNull { it.owner.id == groupId } ?: return emptyList()
        return group.stories.map { remoteStory ->
            ConversationItem(
                id = remoteStory.id,
                convId = group.owner,
                isOwn = false,
                ts = remoteStory.createdAtMs,
                text = remoteStory.envelope.caption,
                isVideo = remoteStory.envelope.kind == "video",
                reaction = remoteStory.myReaction,
                readCount = 0,
                readers = emptyList(),
                audience = null,
                canReply = true,
                remoteStory = remoteStory,
                myStory = null
            )
        }
    }

    fun advanceToNextGroup(): Boolean {
        // Walks forward from the group after groupIndex, skipping groups with no stories; when
        // none remain it returns false and leaves groupIndex unchanged.
        for (nextGroupIndex in groupIndex + 1 until groupIds.size) {
            val nextGroupId = groupIds[nextGroupIndex]
            val nextStories = storiesForGroup(nextGroupId)
            if (nextStories.isEmpty()) continue

            groupIndex = nextGroupIndex
            // Starts the new group at its countViewed value clamped to the story range, or at 0
            // when the group is not in the feed.
            val storyIndex = StoryRepository.storyFeed.value.firstOrNull { it.owner.id == nextGroupId }
                ?.countViewed()
                ?.let { it.coerceIn(0, nextStories.lastIndex) }
                ?: 0
            playStory(nextStories[storyIndex], storyIndex)
            return true
        }
        return false
    }

    fun markViewed() {
        val storyId = currentStoryId
        // reportedIds.add returns false for an id already reported, which stops a second
        // setReaction call for the same story.
        if (storyId == 0 || tab == "mine" || !reportedIds.add(storyId)) return
        StoryRepository.setReaction(storyId, null)
    }

    fun clearCachedVideo() {
        val file = cachedVideo
        cachedVideo = null
        file?.let(StoryRepository::deleteFileTree)
    }

    fun playStory(story: ConversationItem, index: Int) {
        // The previous load is cancelled and its video deleted before currentStoryId changes, so
        // late results from that load fail their id checks.
        loadJob?.cancel()
        clearCachedVideo()
        currentStoryId = story.id
        storyIndex = index
        progress = 0
        startTime = 0L
        storyFlow.value = ImageLoadingState(story.id, 0, false)
        val storyContext = context ?: return
        loadJob = viewModelScope.launch {
            setupContext(storyContext, story)
        }
        feedJob = loadJob
    }

    suspend fun resolveStory(context: Context, story: ConversationItem) {
        // Remote stories and stickers with an envelope are downloaded; a sticker without an
        // envelope maps to ReadyState, and anything else to DoneState.
        val cache = when {
            story.remoteStory != null -> {
                val envelope = story.remoteStory.envelope
                StoryRepository.downloadMedia(
                    context = context,
                    ownerId = "story",
                    mediaId = envelope.mediaId,
                    mediaKey = envelope.key,
                    mime = envelope.mime,
                    isVideo = envelope.kind == "video",
                    onProgress = UploadProgressListener(this@StoryViewModel, story.id)
                )
            }
            story.sticker != null -> story.sticker.envelope?.let { envelope ->
                StoryRepository.downloadMedia(
                    context = context,
                    ownerId = "story",
                    mediaId = envelope.mediaId,
                    mediaKey = envelope.key,
                    mime = envelope.mime,
                    isVideo = envelope.kind == "video",
                    onProgress = UploadProgressListener(this@StoryViewModel, story.id)
                )
            } ?: ReadyState
            else -> DoneState
        }

        // Each branch checks currentStoryId before emitting, so a result for a story the user has
        // left is dropped.
        when (cache) {
            DoneState -> if (currentStoryId == story.id) {
                storyFlow.value = CacheRecord(story.id, R.string.download_failed, deleteAfterDraw = false)
            }

            is FileInput -> {
                var keepFile = false
                try {
                    // Early returns still pass through finally, so the downloaded file is deleted
                    // when the story changed or the job was cancelled.
                    if (currentStoryId != story.id) return
                    if (coroutineContext[Job]?.isActive == false) return
                    if (story.isVideo) {
                        // Ownership of the file moves to cachedVideo, which clearCachedVideo
                        // deletes later.
                        cachedVideo = cache.file
                        keepFile = true
                        storyFlow.value = FileMediaItem(story.id, cache.file)
                        // Shown: the story counts as viewed (kept for the next story sync).
                        markViewed()
                    } else {
                        val bitmap = withContext(Dispatchers.IO) {
                            decodeSampledBitmap(cache.file, maxWidth, maxHeight)
                        }
                        // Checked again because another story may have started while the bitmap
                        // was decoded on the IO dispatcher.
                        if (currentStoryId != story.id) return
                        // A failed decode shows an error record instead, and only a shown bitmap
                        // counts as viewed.
                        storyFlow.value = bitmap?.let { BitmapMediaItem(story.id, it) }
                            ?: CacheRecord(story.id, R.string.cache_delete_after_error, deleteAfterDraw = false)
                        if (bitmap != null) markViewed()
                    }
                } finally {
                    // The downloaded file is kept only once it is handed over as the cached video
                    if (!keepFile) StoryRepository.deleteFileTree(cache.file)
                }
            }

            BusyState -> if (currentStoryId == story.id) {
                storyFlow.value = CacheRecord(story.id, R.string.play_push, deleteAfterDraw = true)
            }

            ReadyState -> if (currentStoryId == story.id) {
                // An own story with canReply false, meaning it has no envelope, gets the timeline
                // message; all other stories get the error message.
                storyFlow.value = CacheRecord(
                    story.id,
                    if (story.isOwn && !story.canReply) R.string.timeline else R.string.cache_delete_after_error,
                    deleteAfterDraw = false
                )
            }
        }
    }

    /** The viewer's name for the running story load ([loadJob], set with it in [playStory]). */
    @JvmField
    var feedJob: Job? = null

    /**
     * Set by the viewer when its view is torn down while it was not dismissed: a view recreated on
     * this view model closes at once instead of showing the story again.
     */
    @JvmField
    var overlayHidden = false

    /**
     * Static forms for Java callers that take the view model as an argument and forward to its
     * members.
     */
    companion object {
        /** The static form the Java viewer classes call: the current group's stories. */
        @JvmStatic
        fun currentStories(viewModel: StoryViewModel): List<ConversationItem> = viewModel.currentStories()

        /** The image decoder's static form of [decodeSampledBitmap]. */
        @JvmStatic
        fun decodeScaled(viewModel: StoryViewModel, file: File, targetWidth: Int, targetHeight: Int): Bitmap? =
            viewModel.decodeSampledBitmap(file, targetWidth, targetHeight)

        /** The collectors' and touch listener's name for [currentStories]. */
        @JvmStatic
        fun currentGroupStories(viewModel: StoryViewModel): List<ConversationItem> = viewModel.currentStories()
    }

    // Second names its callers use (first-commit names)
    suspend fun prepareStory(context: Context, story: ConversationItem) = resolveStory(context, story)
}
