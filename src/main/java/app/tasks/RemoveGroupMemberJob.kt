/*
 * Removes a member from a group, then refreshes the messages view model whether or not the removal
 * succeeded, because any exception is swallowed. The class also acts as a two-argument function so
 * it can be launched on a coroutine scope. invoke starts run with the given completion and returns
 * either its result or the suspension marker.
 */
package app.tasks

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

import com.plugin.data.GroupDto
import com.plugin.data.GroupMemberDto
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.MessagesFragment

class RemoveGroupMemberJob(
    private val dto: GroupDto,
    private val member: GroupMemberDto,
    private val fragment: MessagesFragment
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /** The form Java launches: the same arguments and a completion, which the launch supplies. */
    constructor(dto: GroupDto, member: GroupMemberDto, fragment: MessagesFragment, completion: Continuation<*>?) : this(dto, member, fragment)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { run() }.startCoroutineUninterceptedOrReturn(completion)

    suspend fun run() {
        try {
            RetrofitClient.getInstance().removeGroupMember(dto.id, member.id)

        } catch (e: Exception) {
            // Swallowed

        }

        fragment.getViewModel().refresh()
    }
}
