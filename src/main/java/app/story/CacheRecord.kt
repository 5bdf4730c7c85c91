/*
 * A story-viewer item that shows a string resource in place of media. retryable is copied from
 * deleteAfterDraw at construction and never changes, and getId returns the constructor id.
 */
package app.story

/**
 * The story viewer's message in place of a story's media (messageRes, a string resource);
 * deleteAfterDraw (read by the viewer as retryable) shows the status line's retry action, as for
 * "Tap to play".
 */
class CacheRecord(
    @JvmField val id: Int,
    @JvmField val messageRes: Int,
    @JvmField val deleteAfterDraw: Boolean
) : MediaItem() {
    /** StoryStateCollector's name for [deleteAfterDraw]: showLoading's showRetry. */
    @JvmField val retryable: Boolean = deleteAfterDraw

    override fun getId(): Int = id
}
