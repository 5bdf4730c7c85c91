package app.tasks

import com.plugin.data.MessageDto
import kotlinx.coroutines.flow.update

/**
 * Fetches a single message from the server and refreshes the locally cached copy.
 * A 404 drops the message locally.
 */
class FetchMessageTask(val repository: ChatViewModel, val messageId: Long) {


    suspend fun run() {
        val response = try {
            repository.api.getMessage(messageId)
        } catch (e: Exception) {
            // A network failure leaves the cached message as it is.
            return
        }

        try {
            if (response.isSuccessful) {
                val item: MessageDto = response.body() ?: return
                if (!repository.belongsToGroup(item)) return

                // Read before the cache is overwritten, so a content change can be detected below.
                val previous = repository.getMessageById(messageId)
                synchronized(repository.lock) {
                    // Only refreshes a message already cached; a fetch never adds a new one.
                    if (repository.messagesById.containsKey(messageId)) {
                        repository.putMessage(item)
                    }
                }
                // The same rule applies here: only existing entries are replaced.
                if (repository.fetchedById.get(messageId) != null) {
                    repository.fetchedById.put(messageId, item)
                }
                if (repository.pinnedFlow.value?.id == messageId) {
                    repository.pinnedFlow.value = item
                }
                repository.publishMessages()
                // The version is bumped only for a changed content, not for other field updates.
                if (previous != null && previous.content != item.content) {
                    repository.versionFlow.update { it + 1 }
                }
            } else if (response.code() == 404) {
                // Not found on the server — drop it.
                repository.removeMessage(messageId)
            }
        } catch (e: Exception) {
            // Failures leave the cached message as it is.
        }
    }
}
