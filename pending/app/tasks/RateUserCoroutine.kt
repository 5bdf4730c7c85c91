package app.tasks

import com.plugin.data.RatingRequest
import kotlinx.coroutines.launch

fun kotlinx.coroutines.CoroutineScope.rateUser(viewModel: StatusViewModel, userId: Int, rating: Int) {
    launch {
        try {
            // Failures and exceptions leave the cached rating unchanged.
            val resp = viewModel.apiService.rateUser(userId, RatingRequest(rating))
            if (resp.isSuccessful) {
                // Store the given rating in the cached profile.
                viewModel.mutableUser.value = viewModel.mutableUser.value?.copy(myRating = rating)
                // Runs after the local copy is set, so the profile is then reloaded from the
                // server.
                viewModel.requestStatus(userId)
            }
        } catch (ignored: Exception) {
            // swallow transient network errors
        }
    }
}
