/*
 * Launch targets for ChatFragment. Each class or function yields a suspend block that is passed to
 * launch and delegates to a view model or task. PresenceUpdateCoroutine, PassphraseHistorySync,
 * LoadOlderJob and EncryptMessageJob are functions returning lambdas rather than classes. The
 * inner calls of PassphraseHistorySync and EncryptMessageJob take different argument lists from
 * their outer functions, so they resolve to the other declarations of those names.
 */
package app.tasks

import android.content.Context
import app.chat.ChatItem
import app.media2.SnapCacheKt
import com.plugin.data.SocketManager
import com.plugin.ui.fragments.ChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The suspend blocks ChatFragment launches, under the names it launches them by.

/** Prunes the temporary snap files on opening a chat (the Java twin is PresenceUpdateCoroutine.java). */
class AppContextSyncJob(private val context: Context, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SnapCacheKt.pruneOld(context, 0L)
    }
}

/**
 * The contact's own record for the chat header (avatar, name, plug state), as the view model
 * holds it (ChatViewModel.loadingNewerState, loaded by UserLoadTask): ChatFlowCollector 11 applies
 * each value; null only hides the plug state.
 */
fun PresenceUpdateCoroutine(fragment: ChatFragment, completion: Continuation<*>?): suspend (CoroutineScope) -> Unit = {
    fragment.getViewModel().loadingNewerState.collect(ChatFlowCollector(fragment, 11))
}

/** Re-queues texts that failed with the passphrases of before, when this chat's passphrases changed. */
fun PassphraseHistorySync(fragment: ChatFragment, completion: Continuation<*>?): suspend (CoroutineScope) -> Unit = {
    PassphraseHistorySync(fragment.getViewModel(), fragment.contactId).sync()
}

/** Sends a forwarded photo (a [app.chat.PathItem]) into this chat. */
class ForwardPathJob(
    private val context: Context,
    private val item: ChatItem,
    private val fragment: ChatFragment,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The task runs inside the launching coroutine, so cancelling that job stops it at its next
     * suspension.
     */
    override suspend fun invoke(scope: CoroutineScope) = LoadPassphraseTask(context, item, fragment).run()
}

/** Sends read receipts for the contact's shown messages that have none yet, 500 ids at a time. */
class MarkReadJob(private val vm: ChatViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val contactId = vm.contactId
        // A contactId of -1 ends the job with nothing sent.
        if (contactId == -1) return
        // Only the contact's messages with an id above 0 and no readAt; ids of 0 or below are left
        // out.
        val ids = vm.messagesFlow.value
            .filter { it.senderId == contactId && it.id > 0L && it.readAt == null }
            .map { it.id }
        // 1,203 ids go out as 500, 500 and 203, and an empty list sends nothing.
        for (chunk in ids.chunked(500)) {
            SocketManager.markRead(chunk, contactId)
        }
    }
}

/** Resumes decrypting what is still queued, while the model still shows the chat it was started for. */
class DecryptQueueJob(private val vm: ChatViewModel, private val contactId: Int, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The model's contact is compared with the one captured at launch. If the chat has changed
        // since, the queue is left alone.
        if (vm.contactId == contactId) vm.drainQueued()
    }
}

/** ChatFragment launches the older page under this name: it runs [CooldownTask] (50 messages before [oldestId]). */
fun LoadOlderJob(vm: ChatViewModel, oldestId: Long, completion: Continuation<*>?): suspend (CoroutineScope) -> Unit = {
    CooldownTask(vm, oldestId).run()
}

/** ChatFragment launches the locked send under this name: it runs [EncryptMessageJob]. */
fun EncryptMessageJob(
    plainText: String,
    key: String,
    hardened: Boolean,
    attemptPolicy: Int,
    pepper: String,
    chatController: ChatViewModel,
    tempId: String,
    chatFragment: ChatFragment,
    sendState: FlagAction,
    attempts: Int,
    ttlSeconds: Int,
    expiresAt: Long?,
    completion: Continuation<*>?,
): suspend (CoroutineScope) -> Unit = {
    EncryptMessageJob(
        plainText, key, hardened, attemptPolicy, pepper, chatController, tempId, chatFragment, sendState,
        attempts, ttlSeconds, expiresAt,
    ).run()
}
