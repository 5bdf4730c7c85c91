package app.tasks

private suspend fun StatusViewModel.blockUser(userId: Int) {
    try {
        apiService.blockUser(userId)
        // Local state changes only after the block call returns without throwing.
        mutableUser.value = mutableUser.value?.copy(isBlocked = 1)
        statusMessage.value = "Blocked"
    } catch (e: Exception) {
        // Failures leave the user unchanged.
    }
}
