package app.tasks

internal suspend fun profileLoadCoroutine(
    viewModel: StatusViewModel,
    userId: Int,
) { // Separate try blocks so a failing second call does not void the loaded profile.
        viewModel.mutableBusy.value = true
        try {
            val userResp = viewModel.apiService.getUser(userId)
            // A failed response keeps the previous user and sets no message; only a thrown call
            // reports one.
            if (userResp.isSuccessful) viewModel.mutableUser.value = userResp.body()
        } catch (e: Exception) { viewModel.mutableMessage.value = "Could not load profile" }
        try {
            val statusResp = viewModel.apiService.getSharedGroups(userId)
            if (statusResp.isSuccessful) viewModel.mutableStatus.value = statusResp.body()
        } catch (e: Exception) { }
        // Reached on every path because all exceptions are caught.
        viewModel.mutableBusy.value = false
}
