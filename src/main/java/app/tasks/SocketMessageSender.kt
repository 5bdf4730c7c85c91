/*
 * Sends a url and caption over the socket as a direct or group message, with kind choosing the
 * call.
 */
package app.tasks

import com.plugin.data.SocketManager

internal class SocketMessageSender(
    private val targetId: Int,
    private val kind: Int,
    private val replyId: Long?,
    private val url: String,
    private val caption: String,
) : () -> Unit {
    override fun invoke() {
        // Kinds 0 and 1 send to a user and 2 and 3 to a group, with 0 and 2 adding the image type.
        // Any other value, such as 4, sends a group message with isView set.
        when (kind) {
            0        -> SocketManager.sendDm(targetId, url, caption, "image", replyToId = replyId)
            1        -> SocketManager.sendDm(targetId, url, caption, replyToId = replyId)
            2        -> SocketManager.sendGroupMessage(targetId, url, caption, "image", replyToId = replyId)
            3        -> SocketManager.sendGroupMessage(targetId, url, caption, replyToId = replyId)
            else     -> SocketManager.sendGroupMessage(targetId, url, caption, isView = true, replyToId = replyId)
        }
    }
}
