/*
 * Small adapters from ChatActionHandler's launches to view-model and task calls. Each class is
 * either a suspend block for launch or a plain callback, and holds only the arguments of one call.
 */
package app.tasks

import com.plugin.data.MessageDto
import com.plugin.data.MessageLock
import com.plugin.ui.fragments.ChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// The coroutine blocks and callbacks ChatActionHandler starts, under the names it uses.

/** Fetches a quoted message that is not loaded (the reply quote shows "loading" meanwhile). */
class LoadJob(
    private val viewModel: ChatViewModel,
    private val messageId: Long,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs in the launching coroutine, so cancelling that job cancels the fetch.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.pendingRequestJob(messageId)
}

/** Removes a burned message once its bubble's burst animation (360 ms) has played. */
class DelayedRemovalJob(
    private val fragment: ChatFragment,
    private val messageId: Long,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A shorter wait would remove the bubble mid-animation. If the scope is cancelled during
        // the delay, the message is not removed.
        delay(360L)
        fragment.getViewModel().removeMessage(messageId)
    }
}

/**
 * The user's own locked message whose text is not kept on this device: it is opened with the
 * chat's passphrase or an earlier one, then the new-passphrase dialog gets the text.
 */
class PassphraseDecryptJob(
    private val fragment: ChatFragment,
    private val message: MessageDto,
    private val passphrase: String?,
    private val history: List<String>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Unwrapping and decryption are CPU work, kept off the main thread on Default.
        val plain = withContext(Dispatchers.Default) {
            // Only the first part of unwrapPolicy's pair, the envelope, is used here.
            val envelope = MessageLock.unwrapPolicy(message.content).first
            DmCryptoEngine.decryptEnvelope(envelope, passphrase, history)
        }
        // A null context after returning from Default means the fragment detached, so neither the
        // toast nor the dialog is shown.
        if (fragment.context == null) return
        // A null result takes the error toast; any text goes straight to the new-passphrase
        // dialog.
        if (plain == null) {
            fragment.showToast("Couldn't open this message with your passphrases")
        } else {
            fragment.showNewPassphraseDialog(message, plain)
        }
    }
}

/**
 * A jump to a quoted message that is not loaded: it runs [CacheEvictionTask] (after the jump
 * before it), which pages back until the message is loaded; [callback] gets whether it was found.
 */
class JumpToMessageJob(
    private val previous: Job?,
    private val viewModel: ChatViewModel,
    private val messageId: Long,
    private val callback: (Boolean) -> Unit,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // previous is passed on so CacheEvictionTask can order itself after the earlier jump.
        CacheEvictionTask(previous, viewModel, messageId, callback).run()
    }
}

/** A row of a message's long-press menu: runs that menu action (MessageActionTask of the same kind). */
class MenuActionListener(
    private val fragment: ChatFragment,
    private val message: MessageDto,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // A fresh MessageActionTask per tap, so no state carries over between menu taps.
        MessageActionTask(fragment, message, kind).runAction()
    }
}
