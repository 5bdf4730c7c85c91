/*
 * The suspend function performs the rename and shows its feedback; the class of the same name lets
 * a caller that holds a continuation start it.
 */
package app.tasks

import com.plugin.data.GroupDto
import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Renames a group from the conversations list (the rename dialog's Save): on success the new name
 * is confirmed and the lists reload, otherwise the failure is shown.
 */
suspend fun RenameGroupTask(group: GroupDto, name: String, fragment: MessagesFragment) {
    val viewModel = fragment.getViewModel()
    val ok = try {
        // The request body is a one-key map that carries the new name.
        viewModel.api.renameGroup(group.id, mapOf("name" to name)).isSuccessful
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }
    if (ok) {
        fragment.showToast("Group renamed")
        viewModel.refresh()
    } else {
        fragment.showToast("Couldn't rename the group")
    }
}

/** The form the rename dialog launches (group, name, fragment, completion): it runs the function above. */
class RenameGroupTask(
    private val group: GroupDto,
    private val name: String,
    private val fragment: MessagesFragment,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Starts the suspend function on the given continuation without a dispatcher hop, returning
     * Unit or the suspension marker.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { RenameGroupTask(group, name, fragment) }.startCoroutineUninterceptedOrReturn(completion)
}
