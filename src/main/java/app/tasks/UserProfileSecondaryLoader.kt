package app.tasks

import com.plugin.ui.fragments.UserProfileFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Launched by UserProfileFragment on its view's lifecycle: collects the view model's the one-shot messages, each shown once. */
class UserProfileSecondaryLoader(
    private val fragment: UserProfileFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getProfileViewModel().message.collect(UserProfileCollector(3, fragment))
    }
}
