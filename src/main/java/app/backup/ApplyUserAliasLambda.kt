/*
 * Runs the user patch on the IO dispatcher, then resumes on the launching context. There it lowers
 * the editor's pending count and, for a non-null user, applies that user and calls the callback.
 */
package app.backup

import com.plugin.data.UserDto
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The alias switch's save (CheckedChangeDispatcher kind 1): the changed fields go to the server as
 * AliasEditor.save sends the name, the pending count raised before the launch comes down, and the
 * returned user is applied and handed to [onUser] (AliasCheckAction: a notice when enabling did not
 * take). A failed request changes nothing.
 */
class ApplyUserAliasLambda(
    private val editor: AliasEditor,
    private val fields: Map<String, Any?>,
    private val onUser: (UserDto) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val user = withContext(Dispatchers.IO) { UserRepository.patchUser(fields) }
        // The count comes down whether or not a user came back, so a null result still balances
        // the raise made before the launch.
        editor.adjustPending(-1)
        if (user != null) {
            editor.applyUser(user)
            onUser(user)
        }
    }
}
