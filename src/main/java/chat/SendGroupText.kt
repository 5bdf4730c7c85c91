package chat

import com.plugin.data.MessageLock
import com.plugin.data.SocketManager
import org.json.JSONObject

/**
 * Sends one text to a group over the socket (send_group). It goes under the temp id of its pending
 * row, which group_message_sent echoes back so that row is replaced by the server's message.
 * [kind] is the one GroupChatFragment passes (3, a text); [content] is the plain text or, for an
 * encrypted group or personal lock, the sealed envelope, which is then flagged as encrypted.
 */
class SendGroupText(
    private val groupId: Int,
    private val kind: Int,
    private val replyToId: Long?,
    private val content: String,
    private val tempId: String,
) : () -> Unit {
    override fun invoke() {
        val msg = JSONObject()
            .put("groupId", groupId)
            .put("content", content)
            .put("tempId", tempId)
            .put("messageType", "text")
        if (MessageLock.isEnvelope(content)) msg.put("encrypted", true)
        if (replyToId != null) msg.put("replyToId", replyToId)
        SocketManager.emit("send_group", msg)
    }
}
