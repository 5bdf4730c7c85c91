package app.tasks

import app.backup.UserRepository
import com.plugin.data.UserDto
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the edited profile fields (PUT api/users/me) on the view model's scope. onDone gets the
 * saved user, or null when the save failed; a saved user also becomes the view model's status.
 */
class SaveProfileTask(
    private val viewModel: MainViewModel,
    private val fields: Map<String, Any?>,
    private val onDone: (UserDto?) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val user = UserRepository.patchUser(fields)
        if (user != null) viewModel.mutableStatus.value = user
        onDone(user)
    }
}
