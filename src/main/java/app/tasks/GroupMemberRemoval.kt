/*
 * Removes one member from a group over the shared Retrofit client, then refreshes the messages
 * fragment's view model. Java callers build it with a completion and invoke it as a two-argument
 * coroutine function, which starts run on the given continuation.
 */
package app.tasks

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

import com.plugin.data.GroupDto
import com.plugin.data.GroupMemberDto
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.MessagesFragment

internal class GroupMemberRemoval(
    private val group: GroupDto,
    private val member: GroupMemberDto,
    private val messagesFragment: MessagesFragment,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /** The form Java launches: the same arguments and a completion, which the launch supplies. */
    constructor(group: GroupDto, member: GroupMemberDto, messagesFragment: MessagesFragment, completion: Continuation<*>?) : this(group, member, messagesFragment)

    /**
     * Starts run with no dispatcher hop and returns either its result or the suspended marker, as
     * the launching code expects.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { run() }.startCoroutineUninterceptedOrReturn(completion)


    suspend fun run() {
        try {
            RetrofitClient.instance.removeGroupMember(group.id, member.id)
        } catch (_: Exception) {}
        // This refresh runs even when the removal threw, because that exception is swallowed.
        messagesFragment.viewModel.refresh()
    }
}
