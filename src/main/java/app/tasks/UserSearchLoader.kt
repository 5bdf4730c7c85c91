/*
 * Runs an admin user search and publishes the results. A failed response, a null body or an
 * exception each publish an empty list.
 */
package app.tasks

class UserSearchLoader(
    private val viewModel: AdminViewModel,
    private val query: String,
) {
    suspend fun search() {
        val results = try {
            val response = viewModel.api.adminSearchUser(query)
            if (response.isSuccessful) response.body().orEmpty() else emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        viewModel.userSearch.value = results
    }
}
