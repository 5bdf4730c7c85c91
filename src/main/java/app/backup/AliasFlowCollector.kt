/*
 * Forwards each non-null user from UserRepository.userFlow to applyUserSettings.
 */
package app.backup

class AliasFlowCollector(private val owner: PrivacyFragment) {
    suspend fun run(): Nothing {
        UserRepository.userFlow.collect { user ->
            if (user != null) owner.applyUserSettings(user)
        }
    }
}
