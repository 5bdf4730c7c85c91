package app.tasks

import com.plugin.data.EditMessageRequest

internal suspend fun MessageRepository.runEditMessageJob(messageId: Long, newText: String) {
    // The reload only happens when the edit went through; errors are ignored
    try {
        // Only a thrown exception skips the reload; the returned response is not inspected.
        apiService.editMessage(messageId, EditMessageRequest(newText))
        loadMessagesAfter(messageId)
    } catch (e: Exception) {
    }
}
