package app.tasks

class UnplugUserStateJob(
    private val owner: StatusViewModel,
    private val plugId: Int
) {
    suspend fun run() {
        try {
            owner.getApiService().unplug(plugId)

        } catch (e: Exception) {

            // A failed unplug leaves the local user unchanged.
            return

        }

        try {

            val current = owner.getMutableUser().value

            // Stays null if no user was loaded.
            owner.getMutableUser().value = current?.copy(plugStatus = 0)

        } catch (e: Exception) {
            // Swallowed

        }
    }
}
