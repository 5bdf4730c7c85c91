package app.tasks

import com.plugin.data.UserDto
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

import com.plugin.data.RatingRequest
import kotlinx.coroutines.launch

fun kotlinx.coroutines.CoroutineScope.rateUser(viewModel: StatusViewModel, userId: Int, rating: Int) {
    launch {
        try {
            // Failures and exceptions leave the cached rating unchanged.
            val resp = viewModel.apiService.rateUser(userId, RatingRequest(rating))
            if (resp.isSuccessful) {
                // Store the given rating in the cached profile.
                viewModel.mutableUser.value = (viewModel.mutableUser.value as UserDto?)?.copy(myRating = rating)
                // Runs after the local copy is set, so the profile is then reloaded from the
                // server.
                viewModel.requestStatus(userId)
            }
        } catch (ignored: Exception) {
            // swallow transient network errors
        }
    }
}

/** A star tap on a user's profile: the rating above, on the view model's scope. */
class RateUserCoroutine(
    private val viewModel: StatusViewModel,
    private val userId: Int,
    private val rating: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.rateUser(viewModel, userId, rating)
    }
}
