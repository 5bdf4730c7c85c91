/*
 * Fetches the current close friends through fetchCloseFriends on the IO dispatcher;
 * SyncAudienceSelection runs it alongside FetchFriendsAsync and preselects from its result.
 */
package app.story

import app.media2.fetchCloseFriends
import app.media2.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchRecentAsync : suspend (CoroutineScope) -> List<UserProfile>? {
    override suspend fun invoke(scope: CoroutineScope): List<UserProfile>? {
        return withContext(Dispatchers.IO) { fetchCloseFriends() }
    }
}
