/*
 * Asks the server to delete an ad from the fragment's group and reports the outcome, refreshing
 * settings only on success.
 */
package app.tasks

import com.plugin.data.GroupAd
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatSettingsFragment

suspend fun withdrawGroupAd(fragment: GroupChatSettingsFragment, ad: GroupAd) {
    val response = try {
        RetrofitClient.getInstance().deleteGroupAd(fragment.groupId, ad.id)
    } catch (e: Exception) {
        null
    }
    if (!fragment.isAdded) return
    if (response == null) {
        fragment.showMessage("Network error")
    } else if (response.isSuccessful) {
        fragment.showMessage("Ad withdrawn")
        fragment.refreshSettings()
    } else if (response.code() == 403) {
        fragment.showMessage("You can only withdraw your own ad")
    } else {
        fragment.showMessage("Couldn't withdraw ad")
    }
}
