/*
 * Uploads an image and sends its URL as an image message to the current contact. A local copy is
 * shown first under a random local id, then the socket send is queued and drained. A non-blank
 * caption follows as its own message.
 */
package app.tasks

import com.plugin.data.MessageDto
import com.plugin.data.TokenManager
import com.plugin.ui.fragments.ChatFragment
import java.util.UUID

internal suspend fun ChatFragment.uploadImageMessage(imageBytes: ByteArray, caption: String?) {
    val url = viewModel.uploadImage(imageBytes)
    // A null URL ends here, so neither the image nor the caption is sent.
    if (url == null) {
        showToast("Upload failed")
        return
    }
    val cid = contactId
    // When contactId is -1 the image message is skipped, but a caption is still sent.
    if (cid != -1) {
        val tempId = UUID.randomUUID().toString()
        val replyId = takeReplyToId()
        val optimistic = MessageDto(
            id = 0L,
            senderId = TokenManager.userId,
            recipientId = cid,
            content = url,
            messageType = "image",
            createdAt = ChatViewModel.nowIso(),
            senderUsername = TokenManager.username ?: "",
            senderAvatar = TokenManager.avatarUrl,
            replyToId = replyId,
            localId = tempId,
        )
        // The same tempId goes to the pending copy and the queued send.
        viewModel.addPendingMessage(optimistic, tempId)
        val action = SocketMessageSender(cid, 0, replyId, url, tempId)
        pendingActions.addLast(FlagAction(isConnected = true, action))
        drainPendingActions()
    }
    // Fire caption as a separate message if provided
    if (caption != null && caption.isNotBlank()) {
        dispatchMessage(caption.trim())
    }
}
