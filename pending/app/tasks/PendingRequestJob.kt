package app.tasks

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withPermit

/**
 * Fetches the message with [id] while holding the repository's permit.
 */
internal suspend fun ChatViewModel.pendingRequestJob(id: Long) {
    // Fetches wait for the permit, so only as many run together as it allows.
    try { passphraseRetry.withPermit { fetchMessage(id) } }
    /* Whether or not the fetch succeeds, forget the id, then bump the counter. */
    finally { readIds -= id; unreadCount.update { it + 1 } }
}
