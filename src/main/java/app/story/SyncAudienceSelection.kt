/*
 * Refreshes the close friends picker by fetching all friends and the current close friends at the
 * same time. It then seeds or prunes the selection in CloseFriendsViewModel and publishes the
 * count and the loaded list. If either fetch returns null, the UI goes to the loading state and
 * the selection is left as it was.
 */
package app.story

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class SyncAudienceSelection(
    private val state: CloseFriendsViewModel
) : suspend (CoroutineScope) -> Unit {
    /** The form CloseFriendsViewModel.resetAudience launches (the completion is unused). */
    constructor(state: CloseFriendsViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(state)

    override suspend fun invoke(scope: CoroutineScope) {
        // Both fetches start before either is awaited, so they run at the same time.
        val deferredFriends = scope.async(block = FetchFriendsAsync())
        val deferredRecent = scope.async(block = FetchRecentAsync())

        val friends = deferredFriends.await()
        val recent = deferredRecent.await()

        if (friends != null && recent != null) {
            val friendIds: MutableSet<Int> = HashSet()
            for (user in friends) {
                friendIds.add(user.id)
            }
            val initialized: Boolean = state.selectionInitialized
            val selectedFriends = state.selectedIds
            // Example: friends 1, 2, 3 and close friends 2, 4 select only 2 on first load. If 2
            // later stops being a friend, retainAll drops it and the count becomes 0.
            if (!initialized) {
                // First load: preselect the current close friends that are still friends
                selectedFriends.clear()
                for (friend in recent) {
                    if (friendIds.contains(friend.id)) {
                        selectedFriends.add(friend.id)
                    }
                }
                state.selectionInitialized = true
            } else {
                selectedFriends.retainAll(friendIds)
            }
            val count = selectedFriends.size
            state.selectedCount.value = count
            state.uiState.value = LoadedState(friends)
        } else {
            state.uiState.value = LoadingState.INSTANCE
        }
    }
}
