/*
 * Fetches the group's ads and lists them in a dialog titled with count and cap. Tapping an ad
 * opens its text with a delete button, and the positive button starts posting. A thrown request, a
 * failed response or a null body all end in the "Couldn't load ads" message.
 */
package app.tasks

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatSettingsFragment
import kotlinx.coroutines.launch

/** Load and show the group's ads. */
fun kotlinx.coroutines.CoroutineScope.loadGroupAds(fragment: GroupChatSettingsFragment) {
    launch {
        val response = try {
            val ok = RetrofitClient.instance.getGroupAds(fragment.groupId)
            if (ok.isSuccessful) ok.body() else null
        } catch (ignored: Exception) {
            null
        }
        // The request can finish after the fragment has left, so stop before touching its UI.
        if (!fragment.isAdded) return@launch
        if (response == null) {
            fragment.showMessage("Couldn't load ads")
            return@launch
        }

        val ads = response.ads
        // With no ads the single placeholder row maps to ads.getOrNull(0), which is null, so
        // tapping it does nothing.
        val items = if (ads.isEmpty()) {
            arrayOf<CharSequence>("No ads yet — post one below.")
        } else {
            ads.map { "📢 @${it.authorUsername}: ${it.content}" }.toTypedArray<CharSequence>()
        }
        val ctx = fragment.context ?: return@launch
        val builder = MaterialAlertDialogBuilder(ctx)
        // For example, three ads with a cap of 5 give "Ads (3/5)".
        builder.setTitle("Ads (${ads.size}/${response.cap})")
        builder.setItems(items) { _, which ->
            val ad = ads.getOrNull(which) ?: return@setItems
            MaterialAlertDialogBuilder(ctx)
                .setMessage(ad.content)
                .setNegativeButton("Delete this ad", FragmentDialogClickListener(fragment, 4, ad))
                .setNeutralButton("Back", null)
                .show()
        }
        builder.setPositiveButton("Post an ad", FragmentDialogClickListener(response, 7, fragment))
        builder.setNegativeButton("Close", null)
        builder.show()
    }
}
