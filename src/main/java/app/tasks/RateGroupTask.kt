/*
 * Submits a star rating for the fragment's group. If the fragment is still attached, it shows
 * success or failure and reloads the member list.
 */
package app.tasks

import com.plugin.data.RatingRequest
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatSettingsFragment

suspend fun RateGroupTask(fragment: GroupChatSettingsFragment, rating: Int) {
        // A thrown exception is reported the same way as an unsuccessful response.
        val success =
            try {
                RetrofitClient.getInstance().rateGroup(fragment.groupId, RatingRequest(rating)).isSuccessful
            } catch (_: Exception) { false }
        if (fragment.isAdded) {
            fragment.showResult(success, "Rated $rating ★")
            fragment.loadMembers()
        }
    }
