package app.tasks

import com.plugin.ui.fragments.UserProfileFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Launched by UserProfileFragment on its view's lifecycle: collects the view model's the loading flag, which shows the progress view. */
class UserProfileLoader(
    private val fragment: UserProfileFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getProfileViewModel().busy.collect(UserProfileCollector(2, fragment))
    }
}
