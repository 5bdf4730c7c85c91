/*
 * Collects the user flow until cancelled, applying each non-null user to the host.
 */
package app.backup

class EventCollector(private val host: ProfileFragment2) {
    suspend fun run(): Nothing = UserRepository.userFlow.collect { user -> if (user != null) host.applyUserSettings(user) }
}
