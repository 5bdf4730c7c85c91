package app.tasks

import com.plugin.data.MessageDto
import com.plugin.data.MessageLock
import com.plugin.ui.fragments.ChatSettingsFragment

/**
 * Checks [password] against a locked message of the chat whose settings [fragment] shows: the
 * attempt-policy wrapper is removed, a hardened (PLEH) envelope is unhardened, then the body is
 * decrypted. Gives the message id when the password opens it, and null on any failure; the
 * decrypted text is discarded. ValidateMessageLockCoroutine.java is its compiled form.
 */
fun validateMessageLock(fragment: ChatSettingsFragment, message: MessageDto, password: String): Long? {
    return try {
        var payload: String? = MessageLock.unwrapPolicy(message.content).first
        if (payload != null && payload.startsWith("PLEH.")) {
            payload = MessageLock.unharden(payload, password)
        }
        if (payload == null || MessageLock.decrypt(payload, password) == null) null else message.id
    } catch (e: Exception) {
        null
    }
}
