/*
 * Posts a group ad and reports the result on the settings screen, with its own message for each
 * kind of failure.
 */
package app.tasks

import com.plugin.data.GroupAdRequest
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatSettingsFragment

suspend fun PostGroupAdTask(
        fragment: GroupChatSettingsFragment,
        adText: String,
    ) {
        val response =
            try {
                RetrofitClient.getInstance().postGroupAd(fragment.groupId, GroupAdRequest(adText))
            } catch (e: Exception) { null }
        // Nothing is shown if the fragment was detached while the request ran.
        if (!fragment.isAdded) return
        // A null response means the call threw. A 409 and a 403 each get a specific message, and
        // any other code gets a generic one. Only success triggers a settings refresh.
        when {
            response == null -> fragment.showMessage("Network error")
            response.isSuccessful -> {
                fragment.showMessage("Ad posted")
                fragment.refreshSettings()
            }
            response.code() == 409 -> fragment.showMessage("Ad limit reached — withdraw one or grow the group.")
            response.code() == 403 -> fragment.showMessage("Only the owner or group admins can post ads")
            else -> fragment.showMessage("Couldn't post ad")
        }
    }
