package chat

import app.tasks.GroupChatViewModel
import com.plugin.data.MessageLock
import com.plugin.ui.fragments.GroupChatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Seals a group text with [keys] (the personal key first, so it ends up innermost, then the group
 * passphrase) and hands the send to its queued [pending] entry, which then counts as ready and the
 * queue is drained. If sealing fails, the pending row is dropped and nothing is sent.
 */
class EncryptAndSendTask(
    private val content: String,
    private val keys: List<String>,
    private val viewModel: GroupChatViewModel,
    private val tempId: String,
    private val fragment: GroupChatFragment,
    private val pending: PendingSend,
    private val groupId: Int,
    private val replyToId: Long?,
) {
    suspend fun run() {
        val envelope = try {
            withContext(Dispatchers.Default) { MessageLock.wrap(content, keys) }
        } catch (e: Exception) {
            null
        }
        withContext(Dispatchers.Main) {
            if (envelope == null) {
                viewModel.removeOptimistic(tempId)
            } else {
                pending.action = SendGroupText(groupId, 3, replyToId, envelope, tempId)
            }
            pending.ready = true
            fragment.drainPendingSends()
        }
    }
}
