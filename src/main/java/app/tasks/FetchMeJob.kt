/*
 * Fetches the current account and stores a successful response body in the owner's selection
 * state, silently dropping any exception.
 */
package app.tasks

class FetchMeJob(private val owner: AdminViewModel) {
    suspend fun run() {
        val r = try {
            owner.getApi().getMe()
        } catch (e: Exception) {
            return
        }

        try {
            if (r.isSuccessful) {
                owner.getSelectionState().value = r.body()
            }
        } catch (e: Exception) {
        }
    }
}
