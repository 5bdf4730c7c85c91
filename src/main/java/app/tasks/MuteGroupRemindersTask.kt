/*
 * Sends a group update for one group, then confirms with a "Reminders off" toast on the
 * conversations list. The function does the work. The class of the same name wraps it as a block
 * taking a scope and a continuation, so it can be launched as a coroutine.
 */
package app.tasks

import com.plugin.data.GroupDto
import com.plugin.data.RetrofitClient
import com.plugin.data.UpdateGroupRequest
import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

suspend fun MuteGroupRemindersTask(
        group: GroupDto,
        messagesFragment: MessagesFragment,
    ) {
        try {
            // Only the last field of the update is set, to 0, and every other field is null.
            RetrofitClient.getInstance()
                .updateGroup(group.id, UpdateGroupRequest(null, null, null, null, 0))
        } catch (_: Exception) {
            // Ignored; the toast below is shown either way.
        }
        // The fragment may have been detached while the request ran, and requireContext would then
        // throw.
        if (messagesFragment.isAdded) {
            android.widget.Toast
                .makeText(messagesFragment.requireContext(), "Reminders off", android.widget.Toast.LENGTH_SHORT)
                .show()
        }
    }

/** The form the conversations list launches (group, fragment, completion): it runs the function above. */
class MuteGroupRemindersTask(
    private val group: GroupDto,
    private val fragment: MessagesFragment,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * The completion given to the constructor is not stored. Only the one passed here resumes when
     * the function finishes.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { MuteGroupRemindersTask(group, fragment) }.startCoroutineUninterceptedOrReturn(completion)
}
