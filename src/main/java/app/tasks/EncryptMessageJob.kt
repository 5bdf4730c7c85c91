/*
 * Encrypts an outgoing message, then hands the result to MessageEncryptionSender on the main
 * thread. The text is encrypted with the key, hardened with the same key only when requested, and
 * then wrapped with the attempt policy and pepper. Any exception yields null, which the sender
 * treats as an encryption failure.
 */
package app.tasks

import com.plugin.data.MessageLock
import com.plugin.ui.fragments.ChatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EncryptMessageJob(
    private val plainText: String,
    private val key: String,
    private val hardened: Boolean,
    private val attemptPolicy: Int,
    private val pepper: String,
    private val chatController: MessageRepository,
    private val tempId: String,
    private val chatFragment: ChatFragment,
    private val sendState: FlagAction,
    private val attempts: Int,
    private val ttlSeconds: Int,
    private val expiresAt: Long?,
) {
    suspend fun run() {
        val cipherText = try {
            val inner = MessageLock.encrypt(plainText, key)
            val hardenedText = if (hardened) MessageLock.harden(inner, key) else inner
            MessageLock.wrapAttemptPolicy(hardenedText, attemptPolicy, pepper)
        } catch (e: Exception) { null }
        // The sender updates fragment UI and pending-message state, so it runs on the main
        // dispatcher.
        withContext(Dispatchers.Main) {
            MessageEncryptionSender(
                cipherText, chatController, tempId, chatFragment, plainText,
                sendState, attempts, ttlSeconds, expiresAt
            ).send()
        }
    }
}
