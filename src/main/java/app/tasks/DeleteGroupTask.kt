/*
 * Deletes a group on the server and reports the outcome through a callback, then refreshes the
 * repository. It can be launched as a Function2 from Java.
 */
package app.tasks

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

class DeleteGroupTask(
    private val repository: PresenceViewModel,
    private val groupId: Int,
    private val callback: (Boolean) -> Unit,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /** The form Java launches: the same arguments and a completion, which the launch supplies. */
    constructor(repository: PresenceViewModel, groupId: Int, callback: (Boolean) -> Unit, completion: Continuation<*>?) : this(repository, groupId, callback)

    /**
     * Starts run directly on the given completion, returning either run's result or the suspended
     * marker.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { run() }.startCoroutineUninterceptedOrReturn(completion)



    suspend fun run() {
        val success = try {
            repository.api.deleteGroup(groupId).isSuccessful
        } catch (e: Exception) {
            false
        }

        // The callback runs before refresh and gets false when the request throws or fails.
        callback(success)
        repository.refresh()
    }
}
