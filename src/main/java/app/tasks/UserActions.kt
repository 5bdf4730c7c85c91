package app.tasks

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ui.dialog.InsetDialogBuilder
import com.plugin.R
import com.plugin.data.ApiService
import com.plugin.data.RetrofitClient
import com.plugin.ui.MainActivity
import kotlinx.coroutines.launch
import retrofit2.Response

/*
 * The activity's part of a user menu (GroupChatFragment.showUserActions): open a user's profile,
 * and ignore, plug in to or unplug from a user once the user confirms. Plug-ins and unplugs ask
 * with PlugConfirmDialogs. Each change is one ApiService call whose result is shown as
 * BlockUserToggle and PlugToggleTask show theirs; onDone runs only once the server took it.
 */

/** The user's profile screen (userProfileFragment, argument "userId"), as GroupChatAction3 0 opens it. */
fun FragmentActivity.openUserProfile(userId: Int) {
    val nav = (this as? MainActivity)?.navController ?: return
    nav.navigate(R.id.userProfileFragment, bundleOf("userId" to userId))
}

/** Ignores [userId] (api.blockUser), or with [blocked] (they are ignored now) stops ignoring them. */
fun FragmentActivity.confirmBlockUser(userId: Int, username: String, blocked: Boolean = false, onDone: () -> Unit) {
    InsetDialogBuilder(this)
        .withTitle(if (blocked) "Stop ignoring @$username?" else "Ignore @$username?")
        .withNegativeButton(if (blocked) "Stop ignoring" else "Ignore") { _, _ ->
            applyUserChange(if (blocked) "Stopped ignoring @$username" else "Ignoring @$username", onDone) { api ->
                if (blocked) api.unblockUser(userId) else api.blockUser(userId)
            }
        }
        .withPositiveButton("Cancel", null)
        .show()
}

/** Unplugs from [userId] (api.unplug). */
fun FragmentActivity.confirmUnplugUser(userId: Int, username: String, onDone: () -> Unit) {
    PlugConfirmDialogs.confirmUnplug(this, username, null) {
        applyUserChange("Unplugged @$username", onDone) { api -> api.unplug(userId) }
    }
}

/**
 * Plugs in to [userId] (api.plugIn). The server's plug-in takes no options, so [anonymous] changes
 * nothing.
 */
fun FragmentActivity.confirmPlugInUser(
    userId: Int,
    username: String,
    @Suppress("UNUSED_PARAMETER") anonymous: Boolean = false,
    onDone: () -> Unit,
) {
    PlugConfirmDialogs.confirmPlugIn(this, username) {
        applyUserChange("Plugged in to @$username", onDone) { api -> api.plugIn(userId) }
    }
}

// A thrown exception and a non-2xx response both count as failure, and show the same text.
private fun FragmentActivity.applyUserChange(doneText: String, onDone: () -> Unit, call: suspend (ApiService) -> Response<*>) {
    lifecycleScope.launch {
        val ok = try {
            call(RetrofitClient.instance).isSuccessful
        } catch (e: Exception) {
            false
        }
        Toast.makeText(this@applyUserChange, if (ok) doneText else "Couldn't reach the server", Toast.LENGTH_SHORT).show()
        if (ok) onDone()
    }
}
