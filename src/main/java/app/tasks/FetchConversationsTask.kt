/*
 * Returns the conversations response, including error responses, or null when the request throws.
 */
package app.tasks

import retrofit2.Response

class FetchConversationsTask(private val repository: PresenceViewModel) {


    suspend fun run(): Response<*>? {
        val response = try {
            repository.api.getConversations()
        } catch (e: Exception) {
            return null
        }
        return try {
            response
        } catch (e: Exception) {
            null
        }
    }

}
