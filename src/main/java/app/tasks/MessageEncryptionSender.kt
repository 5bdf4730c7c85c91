/*
 * Completes a send after encryption. A null cipher text drops the pending message and shows a
 * toast. Otherwise the cipher text replaces the pending content and a DirectMessageSender becomes
 * the send callback. Either way the send action is re-enabled and queued fragment actions are
 * drained.
 */
package app.tasks

import com.plugin.ui.fragments.ChatFragment

class MessageEncryptionSender(
    private val cipherText: String?,
    private val chatController: MessageRepository,
    private val tempId: String,
    private val chatFragment: ChatFragment,
    private val plainText: String,
    private val sendState: FlagAction,
    private val attemptCount: Int,
    private val ttlSeconds: Int,
    private val expiresAt: Long?,
) {
    fun send() {
        if (cipherText == null) {
            chatController.removePendingMessage(tempId)
            chatFragment.showToast("Couldn't encrypt message")
        } else {
            chatController.envelopeCache[cipherText] = plainText
            // The read and replace happen under the shared lock, so they act as one step; a
            // message removed before this point is not added back.
            synchronized(chatController.lock) {
                val existing = chatController.pendingMessages[tempId]
                if (existing != null) {
                    chatController.pendingMessages[tempId] = existing.copy(content = cipherText)
                }
            }
            chatController.decryptFailureTimes.remove(tempId)
            chatController.publishMessages()
            sendState.callback = DirectMessageSender(attemptCount, ttlSeconds, expiresAt, cipherText, tempId)
        }
        sendState.enabled = true
        chatFragment.drainPendingActions()
    }
}
