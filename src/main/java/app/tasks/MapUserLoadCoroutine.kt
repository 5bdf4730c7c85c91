/*
 * Fetches one user by id and fills the map's user card, dropping the result if the fetch failed,
 * the view is gone or another user was selected meanwhile.
 */
package app.tasks

import androidx.core.view.isVisible
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.MapFragment

// Loads a user's details and shows them, provided that user is still the selected one.
internal suspend fun mapUserLoadCoroutine(userId: Int, fragment: MapFragment) {
        val user = try {
            val response = RetrofitClient.instance.getUser(userId)
            if (response.isSuccessful) response.body() else null
        } catch (e: Exception) {
            null
        }
        val b = fragment.binding ?: return
        // The selection check stops a slower earlier request from overwriting the card of a user
        // picked later.
        if (user == null || fragment.selectedUserId != userId) return
        with(b) {
            usernameText.text = "@${user.username}"
            usernameText.isVisible = true
            plugCountText.text = user.plugCount.toString()
            plugCountText.isVisible = true
            plugCountLabel.isVisible = true
            ratingLabel.isVisible = true
            user.avgRating?.let {
                // Formats to one decimal place, so 4.66 shows as "4.7 ★".
                ratingText.text = "%.1f ★".format(it)
                ratingText.isVisible = true
            }
            user.statusText?.takeIf { !it.isBlank() }?.let {
                statusText.text = "\u201C${user.statusText}\u201D"
                statusText.isVisible = true
            }
        }
}
