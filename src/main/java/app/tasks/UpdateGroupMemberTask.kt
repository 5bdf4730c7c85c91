package app.tasks

import com.plugin.data.GroupDto
import com.plugin.data.GroupMemberDto
import com.plugin.data.UpdateMemberRequest
import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * A member's rank or nickname changed from the conversations list's member menu: the update is
 * sent; on success [message] is shown and the lists reload, otherwise the failure is shown.
 */
suspend fun UpdateGroupMemberTask(
    group: GroupDto,
    member: GroupMemberDto,
    request: UpdateMemberRequest,
    fragment: MessagesFragment,
    message: String,
) {
    sendGroupUpdate(fragment, message, "Couldn't update the member") {
        fragment.getViewModel().api.updateGroupMember(group.id, member.id, request)
    }
}

/** The form the member menu launches (group, member, request, fragment, message, completion): it runs the function above. */
class UpdateGroupMemberTask(
    private val group: GroupDto,
    private val member: GroupMemberDto,
    private val request: UpdateMemberRequest,
    private val fragment: MessagesFragment,
    private val message: String,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { UpdateGroupMemberTask(group, member, request, fragment, message) }.startCoroutineUninterceptedOrReturn(completion)
}
