/*
 * Hands a chat message to the story tab and decides which messages may be shared there. For a
 * snap, openStoryFromMessage builds a media item, trying the content itself, then the snap view
 * cache, then the caller's resolver; any other message becomes trimmed text. It parks that source
 * in pendingHandoffs under a random UUID and navigates to the story tab with the key as
 * "p5Source".
 */
package app.story

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.media2.MediaItem
import app.media2.SnapContentChecker
import app.media2.SnapViewCache
import app.coroutine.navigateToTab
import com.plugin.R
import com.plugin.data.LocalData
import com.plugin.data.MessageDto
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object StoryHandoffHelper {
    private const val STORY_HANDOFF_KEY = "p5_story_handoff"

    /**
     * Keyed by the UUID sent as the "p5Source" argument; here an entry is removed only when
     * navigation fails.
     */
    @JvmField
    val pendingHandoffs = ConcurrentHashMap<String, MarkerItem>()

    /**
     * Matches a leading slash followed by 1 to 500 letters, digits, dots, underscores, tildes,
     * slashes or hyphens: "/media/a.jpg" passes, while "media/a.jpg" and "/a b.jpg" fail.
     */
    val safePathPattern = Regex("^/[A-Za-z0-9._~/-]{1,500}$")

    @JvmStatic
    fun openStoryFromMessage(
        host: Fragment,
        currentDestinationId: Int,
        msg: MessageDto,
        resolveSnapToken: (MessageDto) -> String?,
        isPreviouslyOpened: (MessageDto) -> Boolean
    ) {
        val context = host.context ?: return
        val source = when (msg.messageType) {
            "snap" -> {
                val st = msg.content
                val parsed = if (MediaItem.isPhotoToken(st)) {
                    MediaItem.parse(st)
                } else {
                    val photoToken = SnapViewCache.INSTANCE.lookup(st)
                    if (photoToken != null) MediaItem.parse(photoToken) else null
                }
                // Resolver exceptions count as no photo id, so a failing lookup ends in the
                // not-found toast instead of propagating.
                val item = parsed ?: run {
                    val fetchedPhotoId = try {
                        resolveSnapToken(msg)
                    } catch (_: Exception) {
                        null
                    }
                    if (fetchedPhotoId != null) MediaItem.parse(fetchedPhotoId) else null
                }

                if (item == null) {
                    // The message tells a snap that was already opened apart from one that could
                    // not be resolved. The return means nothing is registered, stored or
                    // navigated.
                    val errorRes = if (isPreviouslyOpened(msg)) {
                        R.string.feature_error_snap_previously_opened
                    } else {
                        R.string.feature_error_snap_not_found
                    }
                    Toast.makeText(context, context.getString(errorRes), Toast.LENGTH_SHORT).show()
                    return
                }
                OpenMediaMarker(item)
            }
            else -> {
                val sanitizedText = msg.content.trim()
                TextMarker(sanitizedText)
            }
        }

        val handoffKey = UUID.randomUUID().toString()
        LocalData.register(
            STORY_HANDOFF_KEY,
            keyMaterial = false,
            wiper = { CacheClearer.INSTANCE.invoke(it) }
        )

        // The source is stored before navigateToTab runs, so the entry already exists when the
        // destination is opened with that key.
        pendingHandoffs[handoffKey] = source
        val success = navigateToTab(
            host,
            currentDestinationId,
            R.id.nav_story,
            bundleOf(
                "p5Source" to handoffKey,
                "navTab" to 2131296775
            ),
        )

        if (!success) {
            // Takes the parked source back out so a failed navigation leaves no orphan entry, then
            // tells the user.
            pendingHandoffs.remove(handoffKey)
            val openMessage = context.getString(R.string.feature_error_open_story_message)
            Toast.makeText(context, openMessage, Toast.LENGTH_SHORT).show()
        }
    }

    fun isShareableMessage(msg: MessageDto, senderId: Int): Boolean {
        // Rejects a non-positive sender, a message from anyone else and an id of 0 before the
        // content is looked at.
        if (senderId <= 0 || msg.senderId != senderId || msg.id == 0L) return false
        val st = msg.content

        return when (msg.messageType) {
            "image" -> {
                if (st == null) return false
                val sanitized = st.trim()
                // The pattern is checked on the trimmed path but ".." on the raw content: "
                // /a/b.jpg" passes, "/a/../b.jpg" fails.
                safePathPattern.matches(sanitized) &&
                        !st.contains("..")
            }

            "snap" -> SnapContentChecker.rejectionReason(st) == null
            else -> false
        }
    }

    /** The group chat's name for [openStoryFromMessage]; its callbacks are the chat's untyped lambdas. */
    @JvmStatic
    fun open(
        host: Fragment,
        currentDestinationId: Int,
        msg: MessageDto,
        resolveSnapToken: (Any?) -> Any?,
        isPreviouslyOpened: (Any?) -> Any?
    ) = openStoryFromMessage(
        host,
        currentDestinationId,
        msg,
        { resolveSnapToken(it) as String? },
        { isPreviouslyOpened(it) as Boolean }
    )

    // Second names its callers use (first-commit names), session 3 tasksAL

    fun allows(msg: MessageDto, senderId: Int): Boolean = isShareableMessage(msg, senderId)
}
