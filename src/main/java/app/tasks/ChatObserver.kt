/*
 * Lets a coroutine launch run ChatLoadTask3 for a ChatFragment by packaging the fragment as a
 * suspend function of the launch's CoroutineScope.
 */
package app.tasks

import com.plugin.ui.fragments.ChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The suspend block ChatFragment launches for opened snaps: it runs [ChatLoadTask3]. */
class ChatObserver(private val fragment: ChatFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ChatLoadTask3(fragment)
}
