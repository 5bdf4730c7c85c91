package app.tasks

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * Fetches the message with [id] while holding the repository's permit.
 */
internal suspend fun MessageRepository.pendingRequestJob(id: Long) {
    // Fetches wait for the permit, so only as many run together as it allows.
    try { passphraseRetry.withLock { fetchMessage(id) } }
    /* Whether or not the fetch succeeds, forget the id, then bump the counter. */
    finally { readIds -= id; _unreadCount.update { it + 1 } }
}
