/*
 * Sends or withdraws a join request for a browsed group and updates the tapped row from the
 * result. plugBrowsedGroup calls unplugGroup when a request is pending and plugGroup otherwise,
 * and reduces the response to a success flag. On failure it only shows a toast. On success it
 * flips the shared state reference and the status text. GroupPlugTask wraps that call as a (scope,
 * continuation) function for a coroutine launcher.
 */
package app.tasks

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import com.plugin.data.GroupBrowseDto
import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * A browsed group's row tapped by someone who is not a member (GroupRequestClickListener): plugs into the group (a
 * join request, which stands as "pending" until an admin answers it), or, while one is pending, takes it back. The
 * row's state ([member], "pending" or null) and its status text follow the server's answer.
 */
suspend fun plugBrowsedGroup(
    isPending: Boolean,
    group: GroupBrowseDto,
    fragment: MessagesFragment,
    member: Ref.ObjectRef<Any?>,
    statusView: TextView,
    context: Context,
) {
    val api = fragment.getViewModel().api
    val ok = try {
        (if (isPending) api.unplugGroup(group.id) else api.plugGroup(group.id)).isSuccessful
    } catch (e: CancellationException) {
        // Rethrown so that a cancelled launch ends instead of being reported as a failed request.
        throw e
    } catch (e: Exception) {
        false
    }
    if (!ok) {
        Toast.makeText(context, if (isPending) "Couldn't withdraw the request" else "Couldn't plug into ${group.name}", Toast.LENGTH_SHORT).show()
        return
    }
    // The reference outlives this call. Its next reader sees null as "not pending, plug in" and
    // "pending" as "withdraw", so alternate taps toggle between the two requests.
    member.element = if (isPending) null else "pending"
    statusView.text = if (isPending) "Plug in" else "Pending"
}

/** The form GroupRequestClickListener launches; isMember is always false there (members' taps return first). */
class GroupPlugTask(
    private val isPending: Boolean,
    private val group: GroupBrowseDto,
    private val fragment: MessagesFragment,
    private val member: Ref.ObjectRef<Any?>,
    @Suppress("unused") private val isMember: Boolean,
    private val statusView: TextView,
    private val context: Context,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { plugBrowsedGroup(isPending, group, fragment, member, statusView, context) }
            .startCoroutineUninterceptedOrReturn(completion)
}
