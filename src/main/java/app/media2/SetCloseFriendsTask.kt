/*
 * Sends the given ids as the new close-friends list and turns the reply into a QueueSnapshot:
 * either the returned people, or a single ErrorCode chosen from the error body and HTTP status.
 */
package app.media2

import com.plugin.data.CloseFriendsRequest
import com.plugin.data.StoriesRepoApi
import com.plugin.data.StoryApiError
import app.media2.builders.*
import java.util.concurrent.CancellationException

/**
 * Replaces the close-friends list on the backend with the given positive ids. Returns a
 * [QueueSnapshot] holding the list the server sent back, or an [ErrorCode] on failure.
 */
suspend fun setCloseFriends(friendIds: Collection<Int>): QueueSnapshot {
    val safeIds = friendIds.filter { it > 0 }.toList()
    val response = try {
        StoriesRepoApi.INSTANCE.api.setCloseFriends(CloseFriendsRequest(safeIds))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
    if (response == null) {
        return QueueSnapshot(error = ErrorCode.NETWORK)
    }
    if (!response.isSuccessful) {
        val err = StoryApiError.of(response)
        // The body's error code is checked before the status, so a 429 carrying "too_many" yields
        // TOO_MANY, not RATE_LIMITED.
        val code = when {
            err.code == "bad_friend" -> ErrorCode.NOT_A_PLUG
            err.code == "too_many" -> ErrorCode.TOO_MANY
            response.code() == 401 -> ErrorCode.SIGNED_OUT
            response.code() == 429 -> ErrorCode.RATE_LIMITED
            response.code() >= 500 -> ErrorCode.NETWORK
            else -> ErrorCode.SERVER
        }
        return QueueSnapshot(error = code)
    }
    // A missing body gives an empty list, and entries that toPerson maps to null are dropped.
    val items = StoryRepository.dedupeAndSortOwners(
        (response.body()?.friends ?: emptyList())
            .mapNotNull { StoryRepository.toPerson(it) }
    )
    return QueueSnapshot(items = items)
}
