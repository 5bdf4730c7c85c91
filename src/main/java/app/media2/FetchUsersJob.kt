/*
 * Fetches the signed-in user's plug list and turns it into deduplicated, sorted user profiles. A
 * thrown request or a non-success response yields null rather than an empty list, so callers can
 * tell a failure from having no results. Cancellation is rethrown rather than turned into null.
 */
package app.media2

import com.plugin.data.RetrofitClient
import com.plugin.data.StoryPersonDto
import com.plugin.data.TokenManager

import java.util.concurrent.CancellationException

suspend fun fetchUsersJob(): List<UserProfile>? {
    val myId = TokenManager.userId
    val response = try {
        RetrofitClient.instance.getMyPlugs()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    } ?: return null

    if (!response.isSuccessful) return null

    // Skips invalid ids and the signed-in user.
    return StoryRepository.dedupeAndSortOwners(
        response.body().orEmpty()
            .mapNotNull { item ->
                val username = item.username
                item.takeIf { it.id > 0 && it.id != myId }
                    ?.let {
                        StoryRepository.toPerson(
                            StoryPersonDto(it.id, username, it.name, it.avatarUrl),
                        )
                    }
            },
    )
}
