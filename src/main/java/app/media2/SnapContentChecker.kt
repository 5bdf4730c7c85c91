/*
 * Decides whether a snap message may be reshared by resolving it to a parsed snap item and
 * checking its view-once flag.
 */
package app.media2

/** Whether a snap message's content may be shared to a story (StoryHandoffHelper.isShareableMessage). */
object SnapContentChecker {

    /**
     * Null when the content resolves to a snap that may be passed on: a snap token itself, or one
     * the view cache holds for it, that does not open only once; otherwise why not.
     */
    @JvmStatic
    fun rejectionReason(content: String?): String? {
        val token = if (MediaItem.isToken(content)) content else SnapViewCache.INSTANCE.lookup(content)
        // A lookup miss, or a token that parses to null, gives "not_found".
        val item = token?.let { MediaItem.parse(it) } ?: return "not_found"
        return if (item.viewOnce) "view_once" else null
    }
}
