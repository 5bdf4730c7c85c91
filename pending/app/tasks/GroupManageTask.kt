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
        throw e
    } catch (e: Exception) {
        null
    }

/**
 * An admin's tools for a group from the conversations list: the group is loaded with its members,
 * then the tools menu opens (members, rules, reminder, screenshots: GroupActionListener's rows).
 */
suspend fun GroupManageTask(group: GroupDto, fragment: MessagesFragment, context: Context) {
    val full = loadFullGroup(fragment, group)
    if (full == null) {
        fragment.showToast("Couldn't load the group")
        return
    }
    if (!fragment.isAdded) return
    MaterialAlertDialogBuilder(context)
        .setTitle(full.name)
        .setItems(arrayOf("Members", "Rules", "Reminder", "Screenshots"), GroupActionListener(fragment, full, 2))
        .setPositiveButton("Done", null)
        .show()
}

/** The form the menu launches (group, fragment, context, completion): it runs the function above. */
class GroupManageTask(
    private val group: GroupDto,
    private val fragment: MessagesFragment,
    private val context: Context,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { GroupManageTask(group, fragment, context) }.startCoroutineUninterceptedOrReturn(completion)
}
