package app.tasks

import com.plugin.ui.fragments.UserProfileFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Launched by UserProfileFragment on its view's lifecycle: collects the view model's the shared groups. */
class UserProfileLoadTask(
    private val fragment: UserProfileFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getProfileViewModel().status.collect(UserProfileCollector(1, fragment))
    }
}
