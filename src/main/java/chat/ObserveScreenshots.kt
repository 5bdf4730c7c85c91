package chat

import com.plugin.ui.fragments.GroupChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The group's screenshot setting, once loaded and whenever it changes, is applied to the window. */
class ObserveScreenshots(private val fragment: GroupChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.group.map { it?.screenshotsAllowed }.distinctUntilChanged().collect {
            fragment.applyScreenshotPolicy()
        }
    }
}
