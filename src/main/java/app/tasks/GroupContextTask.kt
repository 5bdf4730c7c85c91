/*
 * Shows the members of a group chosen from its menu. loadFullGroup fetches the group through the
 * fragment's view model API and turns a failed response or any exception other than cancellation
 * into null. GroupContextTask then shows a toast on null and stops if the fragment is no longer
 * added. Managers go on to GroupActionListener; everyone else gets a dialog listing the members.
 * The class of the same name wraps the call as a (scope, continuation) function and starts the
 * suspend body directly on the continuation it is given.
 */
package app.tasks

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.plugin.data.GroupDto
import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Loads a group with its members, or null (a failed or refused request).
 */
internal suspend fun loadFullGroup(fragment: MessagesFragment, group: GroupDto): GroupDto? =
    try {
        val response = fragment.getViewModel().api.getGroup(group.id)
        if (response.isSuccessful) response.body() else null
    } catch (e: CancellationException) {
        // Cancellation is rethrown instead of reaching the catch-all below, so a cancelled caller
        // stops rather than seeing a failed load.
        throw e
    } catch (e: Exception) {
        null
    }

/**
 * The Members entry of a group's menu: the group is loaded with its members; [canManage] (an
 * admin) gets the member list to manage (GroupActionListener's members row), anyone else a list
 * to read.
 */
suspend fun GroupContextTask(group: GroupDto, fragment: MessagesFragment, context: Context, canManage: Boolean) {
    val full = loadFullGroup(fragment, group)
    if (full == null) {
        fragment.showToast("Couldn't load the members")
        return
    }
    // Checked after the suspending load, because the fragment may have been detached while the
    // request ran.
    if (!fragment.isAdded) return
    if (canManage) {
        // Called directly with null and 0 because no real click is behind it.
        GroupActionListener(fragment, full, 2).onClick(null, 0)
        return
    }
    val lines = full.members.map { m ->
        val nick = m.nickname?.takeIf { it.isNotBlank() }?.let { " ($it)" } ?: ""
        val crown = if (m.role == "admin") "  \ud83d\udc51" else ""
        "@" + m.username + nick + crown
    }
    MaterialAlertDialogBuilder(context)
        .setTitle("${lines.size} members")
        .setItems(lines.toTypedArray(), null)
        .setPositiveButton("Done", null)
        .show()
}

/** The form the menu launches (group, fragment, context, canManage, completion): it runs the function above. */
class GroupContextTask(
    private val group: GroupDto,
    private val fragment: MessagesFragment,
    private val context: Context,
    private val canManage: Boolean,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { GroupContextTask(group, fragment, context, canManage) }.startCoroutineUninterceptedOrReturn(completion)
}
