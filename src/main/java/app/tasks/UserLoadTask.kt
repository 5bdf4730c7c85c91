/*
 * Fetches the current user and stores the body in loadingNewer on success; failed responses and
 * exceptions leave it unchanged.
 */
package app.tasks

class UserLoadTask(
    private val owner: MessageRepository
) {

    suspend fun run() {
        try {
            // Fetch the user
            val response = owner.apiService.getUser(owner.currentUserId)
            if (response.isSuccessful) {
                owner.loadingNewer.value = response.body()
            }
        } catch (e: Exception) {
        }
    }
}
