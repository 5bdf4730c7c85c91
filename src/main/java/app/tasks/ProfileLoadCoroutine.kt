package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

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

/** StatusViewModel.requestStatus's block: the load above, on the view model's scope. */
class ProfileLoadCoroutine(
    private val viewModel: StatusViewModel,
    private val userId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        profileLoadCoroutine(viewModel, userId)
    }
}
