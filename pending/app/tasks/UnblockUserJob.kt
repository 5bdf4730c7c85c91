package app.tasks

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
        user.value = user.value?.copy(isBlocked = 0)
        vm.statusMessage.value = "Unblocked"
    } catch (e: Exception) {
        // Failures here are ignored.
    }
}
