package app.tasks

class DeleteGroupTask(
    private val repository: PresenceViewModel,
    private val groupId: Int,
    private val callback: (Boolean) -> Unit,
) {


    suspend fun run() {
        val success = try {
            repository.api.deleteGroup(groupId).isSuccessful
        } catch (e: Exception) {
            false
        }

        // The callback runs before the refresh, and the refresh happens even when the delete
        // failed.
        callback(success)
        repository.refresh()
    }
}
