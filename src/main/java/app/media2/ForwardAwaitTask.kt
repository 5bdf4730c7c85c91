package app.media2

import kotlinx.coroutines.Deferred

// suspends until the deferred completes and hands back its result
internal class ForwardAwaitTask(private val action: Deferred<*>) {
    /**
     * If the deferred failed, await rethrows its exception here.
     */
    suspend fun run(): Any? {
        return action.await()
    }
}
