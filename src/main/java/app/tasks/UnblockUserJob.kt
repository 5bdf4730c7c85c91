package app.tasks

import com.plugin.data.UserDto
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Unblocks a user, then clears the blocked flag on the loaded user and reports it.
internal suspend fun unblockUserJob(
    vm: StatusViewModel,
    userId: Int,
) {
    try {
        vm.apiService.unblockUser(userId)
    } catch (e: Exception) {
        // Only a thrown call stops here; the returned value is not checked.
        return
    }
    try {
        val user = vm.mutableUser
        // With no user loaded, the value stays null.
        user.value = (user.value as UserDto?)?.copy(iBlockedThem = 0)
        vm.statusMessage.value = "Unblocked"
    } catch (e: Exception) {
        // Failures here are ignored.
    }
}

/** A user's profile's unblock, on the view model's scope. */
class UnblockUserJob(
    private val vm: StatusViewModel,
    private val userId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        unblockUserJob(vm, userId)
    }
}
