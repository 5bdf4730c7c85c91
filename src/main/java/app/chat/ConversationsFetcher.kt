/*
 * Fetches conversations, returning the response body on success and null on a non-success response
 * or any thrown exception.
 */
package app.chat

import com.plugin.data.ApiService
import com.plugin.data.ConversationDto

internal class ConversationsFetcher(
    private val apiService: ApiService
) {
    suspend fun fetch(): List<ConversationDto>? {
        return try {
            apiService.getConversations()
                .takeIf { it.isSuccessful }
                ?.body()
        } catch (e: Exception) {
            null
        }
    }
}
