/*
 * Fetches the user once, lowers the progress count, then shows the login hint only when there is
 * no fetched and no cached user.
 */
package app.backup

import android.widget.TextView

class AliasHintUpdater(private val owner: PrivacyFragment) {
    suspend fun run() {
        val fetchedUser = UserRepository.fetchUser()
        owner.updateProgress(-1)
        val binding = owner.binding ?: return
        val warning = binding.loginHint as TextView
        warning.visibility = if (fetchedUser == null && UserRepository.getCachedUser() == null) 0 else 8
    }
}
