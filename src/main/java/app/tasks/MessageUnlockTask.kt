package app.tasks

import androidx.lifecycle.viewModelScope
import app.util.parseMediaAttachment
import com.plugin.data.DmLocalStore
import com.plugin.data.MessageDto
import com.plugin.data.MessageLock
import com.plugin.data.PassphraseStore
import com.plugin.ui.fragments.ChatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Apply a passphrase to a locked message.
 *
 * On success caches the plaintext in [ChatViewModel.decryptedOverrides],
 * remembers the passphrase via [PassphraseStore] if none is stored for the
 * contact yet, arms the burn timer, refreshes the rows and schedules the
 * auto-hide. A wrong passphrase is handed to the wrong-attempt handling.
 */
internal suspend fun ChatFragment.unlockMessage(
    msg: MessageDto,
    passphrase: String,
    policy: MessageLock.AttemptPolicy,
    envelopeJson: String?,
) {
    val plain = withContext(Dispatchers.Default) {
        DmCryptoEngine.decryptEnvelope(envelopeJson, passphrase)
    }
    // Decryption ran off the main thread. If the fragment detached meanwhile, nothing else
    // happens, not even the wrong-passphrase handling.
    if (context == null) return
    if (plain == null) {
        handleWrongPassphrase(msg, policy)
        return
    }

    // Overrides and failures are keyed by msg.content, not by message id. The auto-hide below
    // removes the same key.
    viewModel.decryptedOverrides[msg.content] = plain
    viewModel.decryptFailures.remove(msg.content)
    DmLocalStore.clearWrongAttempts(contactId, msg.content)
    // Stash the typed passphrase only when none is stored for this contact yet.
    if (PassphraseStore.passphraseFor(contactId) == null) {
        PassphraseStore.remember(contactId, passphrase)
        // Reset the decrypt state so the remaining messages are retried.
        viewModel.resetDecryptState()
    }
    armBurnTimer(msg)
    refreshRows()

    // Schedule the auto-hide when the contact set one. Voice notes and
    // media envelopes also carry an attachment in the decrypted text.
    val autoHideSec = DmLocalStore.autoHideSeconds(contactId)
    // The attachment is parsed from the cached plaintext, not from the still-encrypted content.
    val media = if (isVoiceMessage(msg)) {
        val content = msg.content
        parseMediaAttachment(if (content != null) viewModel.decryptedOverrides[content] else null)
    } else {
        null
    }
    if (media != null) {
        val jobRef = viewModel
        val messageId = msg.content
        // An autoHideSec of zero or less schedules no hide, so the plaintext stays cached. For
        // example, 30 s gives a delay of 30000 ms.
        if (autoHideSec > 0) {
            // Launched in viewModelScope, so the hide still fires after the fragment is gone. It
            // is cancelled only with the view model.
            jobRef.viewModelScope.launch {
                delay(autoHideSec * 1000L)
                jobRef.decryptedOverrides.remove(messageId)
                // Hiding a media message also releases the parsed attachment.
                media.release()
            }
        }
    } else {
        val jobRef = viewModel
        val messageId = msg.content
        if (autoHideSec > 0) {
            jobRef.viewModelScope.launch {
                delay(autoHideSec * 1000L)
                jobRef.decryptedOverrides.remove(messageId)
            }
        }
    }

    ChatFragment.showToast(this, "Unlocked 🔓")
}
