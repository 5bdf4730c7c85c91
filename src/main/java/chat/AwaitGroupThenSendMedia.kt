package chat

import app.media2.AudioClip
import app.tasks.GroupChatLoadTimeout
import com.plugin.ui.fragments.GroupChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A voice note recorded before the group's details loaded: it waits for them (whether the group is
 * encrypted is read there), then is sent; GroupChatLoadTimeout, which gives up after 10 s.
 */
class AwaitGroupThenSendMedia(
    private val recording: AudioClip,
    private val fragment: GroupChatFragment,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupChatLoadTimeout(recording, fragment).run()
    }
}
