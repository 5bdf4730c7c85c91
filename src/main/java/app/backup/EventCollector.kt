package app.backup

class EventCollector(private val host: PrivacyFragment) {
    /**
     * Shows every emitted user until the flow completes or the coroutine is cancelled.
     */
    suspend fun run(): Nothing = UserRepository.userFlow.collect { user -> if (user != null) host.applyUserSettings(user) }
}
