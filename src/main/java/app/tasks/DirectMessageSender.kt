package app.tasks

import com.plugin.data.SocketManager

internal class DirectMessageSender(
    private val targetId: Int,
    private val sessionId: Int,
    private val replyId: Long?,
    private val text: String,
    private val caption: String,
) : () -> Unit {
    override fun invoke() {
        // sessionId goes out as the burn time and caption as the temp id; isView (encrypted) is
        // always true.
        SocketManager.sendDm(
            targetUserId = targetId,
            content = text,
            tempId = caption,
            isView = true,
            viewDuration = sessionId,
            replyToId = replyId,
        )
    }
}
