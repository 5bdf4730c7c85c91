package app.tasks

import com.plugin.ui.fragments.UserProfileFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Launched by UserProfileFragment on its view's lifecycle: collects the view model's the loaded user, which fills the profile. */
class UserProfileRefreshTask(
    private val fragment: UserProfileFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getProfileViewModel().user.collect(UserProfileCollector(0, fragment))
    }
}
