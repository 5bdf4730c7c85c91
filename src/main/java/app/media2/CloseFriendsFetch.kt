/*
 * Fetches the close-friends list as deduplicated, sorted people; a thrown error or unsuccessful
 * response gives null, not an empty list.
 */
package app.media2

import com.plugin.data.StoriesRepoApi
import java.util.concurrent.CancellationException

suspend fun fetchCloseFriends(): List<UserProfile>? {
    val response = try {
        StoriesRepoApi.INSTANCE.api.closeFriends()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    } ?: return null
    if (!response.isSuccessful) return null
    return StoryRepository.dedupeAndSortOwners(
        response.body()?.friends.orEmpty().mapNotNull { StoryRepository.toPerson(it) }
    )
}
