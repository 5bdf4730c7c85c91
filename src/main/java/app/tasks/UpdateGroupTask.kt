package app.tasks

import com.plugin.data.GroupDto
import com.plugin.data.UpdateGroupRequest
import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * A group setting changed from the conversations list (the screenshot dialog): the update is sent;
 * on success [message] is shown and the lists reload, otherwise the failure is shown.
 */
class UpdateGroupTask(
    private val group: GroupDto,
    private val request: UpdateGroupRequest,
    private val fragment: MessagesFragment,
    private val message: String,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { update() }.startCoroutineUninterceptedOrReturn(completion)

    private suspend fun update() =
        sendGroupUpdate(fragment, message, "Couldn't update the group") {
            fragment.getViewModel().api.updateGroup(group.id, request)
        }
}

/**
 * Sends one group change from the conversations list: on success [message] is shown and the lists
 * reload, otherwise [failure] is shown.
 */
internal suspend fun sendGroupUpdate(
    fragment: MessagesFragment,
    message: String,
    failure: String,
    call: suspend () -> retrofit2.Response<*>,
) {
    val ok = try {
        call().isSuccessful
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }
    if (ok) {
        fragment.showToast(message)
        fragment.getViewModel().refresh()
    } else {
        fragment.showToast(failure)
    }
}
