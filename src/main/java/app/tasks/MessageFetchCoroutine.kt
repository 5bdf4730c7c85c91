package app.tasks

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Re-fetch a single message from the server and reconcile it with the
 * cache. A 404 means the message was deleted. When the content or the
 * re-key flag of a cached copy changed, [MessageRepository.contentVersion]
 * is bumped.
 */
fun kotlinx.coroutines.CoroutineScope.fetchAndUpdateMessage(viewModel: MessageRepository, messageId: Long) {
    launch {
        try {
            val response = viewModel.apiService.getMessage(messageId)
            if (response.isSuccessful) {
                // A successful response with an empty body ends without any change.
                val fresh = response.body() ?: return@launch
                if (!viewModel.isRelevantToChat(fresh)) return@launch
                // Read before the upsert so the comparison below sees the old content and flag.
                val cached = viewModel.findCachedMessage(messageId)
                synchronized(viewModel.cacheLock) {
                    // Check and write under one lock. A message not already cached is never added
                    // here.
                    if (viewModel.messageCache.containsKey(messageId)) {
                        viewModel.upsertMessage(fresh)
                    }
                }
                if (viewModel.decryptedCache[messageId] != null) {
                    viewModel.decryptedCache[messageId] = fresh
                }
                val selected = viewModel._selectedMessage.value
                if (selected != null && selected.id == messageId) {
                    viewModel._selectedMessage.value = fresh
                }
                viewModel.emitMessages()
                // No bump when there was no cached copy, even though other views were updated.
                if (cached != null && (cached.content != fresh.content || cached.needsRekey != fresh.needsRekey)) {
                    viewModel.contentVersion.update { it + 1 }
                }
            } else if (response.code() == 404) {
                // Server says the message no longer exists — drop it.
                viewModel.removeMessage(messageId)
            }
        } catch (ignored: Exception) {
            // Network problem — leave the cached copy as it is.
        }
    }
}
