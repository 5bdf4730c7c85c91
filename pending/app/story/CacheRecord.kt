package app.story

/**
 * The story viewer's message in place of a story's media (messageRes, a string resource);
 * deleteAfterDraw marks a story that is gone, which the viewer drops once the message is shown.
 */
class CacheRecord(
    @JvmField val id: Int,
    @JvmField val messageRes: Int,
    @JvmField val deleteAfterDraw: Boolean
) : MediaItem() {
    override fun getId(): Int = id
}
