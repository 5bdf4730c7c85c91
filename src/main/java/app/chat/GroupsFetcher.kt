/*
 * Fetches groups, giving the response body on success and null on a non-success response or any
 * thrown exception.
 */
package app.chat

import com.plugin.data.ApiService
import com.plugin.data.GroupDto

internal class GroupsFetcher(
    private val apiService: ApiService
) {
    suspend fun fetch(): List<GroupDto>? {
        return try {
            apiService.getGroups()
                .takeIf { it.isSuccessful }
                ?.body()
        } catch (e: Exception) {
            null
        }
    }
}
