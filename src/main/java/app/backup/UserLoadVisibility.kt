/*
 * Fetches the user, then shows the footer only when neither the fetch nor the cache gives a user.
 */
package app.backup

import android.view.View

class UserLoadVisibility(private val host: ProfileFragment2) {
    suspend fun run() {
        val fresh = UserRepository.fetchUser()
        host.updateLoading(-1)
        // No binding means the views are gone, so only the loading update happens.
        val binding = host.binding ?: return
        binding.footer.visibility = when {
            fresh != null -> View.GONE
            UserRepository.cachedUser != null -> View.GONE
            else -> View.VISIBLE
        }
    }
}
