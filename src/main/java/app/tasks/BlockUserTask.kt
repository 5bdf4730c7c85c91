/*
 * Blocks a user through the API and, on success, marks the held user as blocked. BlockUserTask
 * wraps this as a suspend block that takes a scope.
 */
package app.tasks

import com.plugin.data.UserDto
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun StatusViewModel.blockUser(userId: Int) {
    try {
        apiService.blockUser(userId)
        // Copies only when a user is held; a null value stays null.
        mutableUser.value = (mutableUser.value as UserDto?)?.copy(iBlockedThem = 1)
        statusMessage.value = "Blocked"
    } catch (e: Exception) {
        // Failures leave the user unchanged.
    }
}

/** A user's profile's block, on the view model's scope. */
class BlockUserTask(
    private val vm: StatusViewModel,
    private val userId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        vm.blockUser(userId)
    }
}
