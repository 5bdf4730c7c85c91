/*
 * Stores the user's plugs in plugsFlow; a null body gives an empty list, and failures keep the old
 * value.
 */
package app.tasks

suspend fun GroupsViewModel.loadPlugs() {
    try {
        val response = api.getMyPlugs()
        if (response.isSuccessful) {
            plugsFlow.value = response.body() ?: emptyList()
        }
    } catch (e: Exception) {
    }
}
