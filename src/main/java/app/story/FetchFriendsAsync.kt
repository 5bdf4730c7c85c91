/*
 * Fetches the user list through fetchUsersJob on the IO dispatcher, as a suspend function value
 * for async; the scope argument goes unused.
 */
package app.story

import app.media2.fetchUsersJob
import app.media2.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchFriendsAsync : suspend (CoroutineScope) -> List<UserProfile>? {
    override suspend fun invoke(scope: CoroutineScope): List<UserProfile>? {
        return withContext(Dispatchers.IO) { fetchUsersJob() }
    }
}
