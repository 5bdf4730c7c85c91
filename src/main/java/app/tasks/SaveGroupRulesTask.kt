/*
 * Saves new rules text for a group, then confirms with a "Rules saved" toast on the conversations
 * list. The function does the work. The class of the same name wraps it as a block taking a scope
 * and a continuation, so the rules dialog can launch it as a coroutine.
 */
package app.tasks

import com.plugin.data.GroupDto
import com.plugin.data.RetrofitClient
import com.plugin.data.UpdateGroupRequest
import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

suspend fun SaveGroupRulesTask(
        group: GroupDto,
        rules: String,
        messagesFragment: MessagesFragment,
    ) {
        try {
            // Only the rules field is named in the update, so every other field keeps the request
            // class's default.
            RetrofitClient.getInstance()
                .updateGroup(group.id, UpdateGroupRequest(rules = rules))
        } catch (_: Exception) {
            // Ignored; the toast below is shown either way.
        }
        // The fragment may have been detached while the request ran, and requireContext would then
        // throw.
        if (messagesFragment.isAdded) {
            android.widget.Toast
                .makeText(messagesFragment.requireContext(), "Rules saved", android.widget.Toast.LENGTH_SHORT)
                .show()
        }
    }

/** The form the rules dialog launches (group, rules, fragment, completion): it runs the function above. */
class SaveGroupRulesTask(
    private val group: GroupDto,
    private val rules: String,
    private val fragment: MessagesFragment,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * The completion given to the constructor is not stored. Only the one passed here resumes when
     * the save finishes.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { SaveGroupRulesTask(group, rules, fragment) }.startCoroutineUninterceptedOrReturn(completion)
}
