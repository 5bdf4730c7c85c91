/*
 * Sends the given field map to UserRepository.patchUser and returns its result.
 */
package app.backup

class MapFetcher(private val map: Map<String, Any?>) {
    suspend fun run() = UserRepository.patchUser(map)
}
