/*
 * Re-seals one of the user's own messages with a new passphrase and saves it through an edit. The
 * text is sealed off the main thread and sent with editMessage. The server's copy then goes into
 * the ChatViewModel under its lock, and the list is published afterwards.
 */
package app.tasks

import com.plugin.data.EditMessageRequest
import com.plugin.data.MessageDto
import com.plugin.ui.fragments.ChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One's own message locked after too many wrong guesses gets a new passphrase (DialogClickHandler
 * kind 0): its text [plainText] is sealed again with [passphrase] as a new send would be
 * (EncryptMessageCoroutine: hardened when the chat hardens, under the chat's wrong-guess policy)
 * and the message is edited to it, which opens it for the contact again. The sealed text stands
 * for the new envelope, so it shows here without opening.
 */
class EncryptMessageTask(
    private val fragment: ChatFragment,
    private val message: MessageDto,
    private val plainText: String,
    private val passphrase: String,
    private val hardened: Boolean,
    private val maxWrongAttempts: Int,
    private val wrongAttemptAction: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // EncryptMessageCoroutine is built with a null completion and cast to a scope-receiver
        // block. This lets withContext run it on Dispatchers.Default and hand back its sealed
        // string, or null.
        @Suppress("UNCHECKED_CAST")
        val seal = EncryptMessageCoroutine(plainText, passphrase, hardened, maxWrongAttempts, wrongAttemptAction, null)
            as suspend CoroutineScope.() -> String?
        val sealed = withContext(Dispatchers.Default, seal)
        if (sealed == null) {
            fragment.showToast("Couldn't encrypt message")
            return
        }
        val viewModel = fragment.getViewModel()
        val response = try {
            viewModel.apiService.editMessage(message.id, EditMessageRequest(sealed))
        } catch (_: Exception) {
            null
        }
        val updated = response?.body()
        // A thrown call, a non-2xx status and an empty body all end here with the same toast,
        // leaving the message unchanged.
        if (response == null || !response.isSuccessful || updated == null) {
            fragment.showToast("Couldn't set the new passphrase")
            return
        }
        // The cache entry is written before publish, so the redraw already finds the text.
        viewModel.envelopeCache[sealed] = plainText
        synchronized(viewModel.lock) { viewModel.upsert(updated) }
        viewModel.publish()
        fragment.showToast("New passphrase set")
    }
}
