/*
 * Saves a list of close friend ids on the IO dispatcher and reports the outcome to
 * CloseFriendsViewModel. The saving flag is cleared first, then a result is posted whose success
 * needs items present and no error.
 */
package app.story

import app.media2.QueueSnapshot
import app.media2.setCloseFriends
import app.story.LoadResult as ResultState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResultStateLoader(
    private val friends: List<Int>,
    private val state: CloseFriendsViewModel
) : suspend (CoroutineScope) -> Unit {
    /** The form CloseFriendsClickListener launches (the completion is unused). */
    constructor(friends: List<Int>, state: CloseFriendsViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(friends, state)

    override suspend fun invoke(scope: CoroutineScope) {
        val result: QueueSnapshot = withContext(Dispatchers.IO) { setCloseFriends(friends) }
        state.isSaving.value = false
        val items = result.items
        val error = result.error
        // Items that come with an error, or null items with no error, both count as a failure.
        state.saveResult.value = ResultState(items != null && error == null, error)
    }
}
