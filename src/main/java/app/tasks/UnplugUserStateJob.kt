/*
 * Removes a plug by id, then publishes a copy of the observed user with iPluggedThem set to 0. If
 * the call throws, or no user is loaded, the state stays as it was.
 */
package app.tasks

import kotlinx.coroutines.CoroutineScope

class UnplugUserStateJob(
    private val owner: StatusViewModel,
    private val plugId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            owner.getApiService().unplug(plugId)

        } catch (e: Exception) {

            return

        }

        try {

            val current = owner.mutableUser.value as com.plugin.data.UserDto?

            owner.mutableUser.value = current?.copy(iPluggedThem = 0)

        } catch (e: Exception) {
            // Swallowed

        }
    }
}
