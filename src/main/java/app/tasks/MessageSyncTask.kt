/*
 * Refetches each cached decrypted message id that hasMessage rejects. It removes the message when
 * the server no longer returns it for this chat, and swaps in changed copies for re-decryption.
 * The pass repeats while pendingReload is set again meanwhile.
 */
package app.tasks

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

internal suspend fun MessageRepository.syncMessages() {
        do {
            pendingReload = false
            // Takes a snapshot of the keys so the cache can change during the loop.
            val visibleIds = decryptedCache.keys.toList()
            for (messageId in visibleIds) {
                if (hasMessage(messageId)) continue
                val previous = decryptedCache[messageId] ?: continue
                // The refetch runs under the shared message lock.
                val response = try {
                    passphraseRetry.withLock {
                        apiService.getMessage(messageId)
                    }
                } catch (err: Exception) {
                    // Cancellation is rethrown so the sync stops; any other error skips this
                    // message.
                    if (err is CancellationException) throw err
                    continue
                }
                val replacement = if (response.isSuccessful) {
                    response.body()?.takeIf { isRelevantToChat(it) }
                } else {
                    null
                }
                if (replacement == null) {
                    // A successful response with an empty or irrelevant body, a 404 or a 403
                    // removes the message; other errors keep it.
                    if (response.isSuccessful || response.code() == 404 || response.code() == 403) {
                        removeMessages(listOf(messageId), emptyList())
                    }
                    continue
                }
                // The conditional replace applies only if the entry still holds previous, so a
                // concurrent change wins.
                if (decryptedCache.replace(messageId, previous, replacement)) {
                    val contentChanged = previous.content != replacement.content ||
                            previous.needsRekey != replacement.needsRekey
                    if (contentChanged) {
                        if (previous.content != replacement.content) clearDecryptedCache(previous.content)
                        if (_selectedMessage.value?.id == messageId) _selectedMessage.value = replacement
                        enqueueDecryption(replacement)
                        _unreadCount.update { count -> count + 1 }
                    }
                }
            }
        } while (pendingReload)
    }
