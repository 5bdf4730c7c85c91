/*
 * Runs the security tab's network work inside coroutines. It loads and saves the user's record
 * through UserRepository, keeps the tab bound to the shared user flow, and lists and unblocks
 * blocked users. Load and save each lower the fragment's pending count by one when their request
 * ends, whatever the outcome.
 */
package app.backup

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.ui.dialog.InsetDialogBuilder
import com.plugin.R
import com.plugin.data.RetrofitClient
import com.plugin.data.UserDto
import kotlinx.coroutines.launch

/**
 * The security tab's loads and saves (ChatSettingsFragment2 launches them through
 * SettingsSaveCoroutine, SettingsObserveCoroutine and UserLoadCoroutine).
 */
object SecuritySettingsTasks {
    /** Patches the user's own record with fields; the returned record fills the tab. */
    @JvmStatic
    suspend fun save(fragment: ChatSettingsFragment2, fields: Map<String, Any?>) {
        val updated = UserRepository.patchUser(fields)
        // Lowered before the result is checked, so a failed save releases the count too.
        fragment.adjustPending(-1)
        if (updated != null) {
            fragment.bindRetention(updated)
            return
        }
        // A failed save shows the values last known again, so the rows never show an unsaved pick.
        fragment.context?.let { Toast.makeText(it, R.string.settings_save_failed, Toast.LENGTH_SHORT).show() }
        UserRepository.cachedUser?.let { fragment.bindRetention(it) }
    }

    /** Every user record that arrives (from any screen) refills the tab; ends with the view. */
    @JvmStatic
    suspend fun observe(fragment: ChatSettingsFragment2) {
        // A StateFlow gives each new collector its current value first, so the tab fills at once
        // from the cache. Null values, as after a wipe, are skipped and leave the rows as they
        // are. Collecting ends only when the coroutine is cancelled.
        UserRepository.userFlow.collect { user ->
            if (user != null) fragment.bindRetention(user)
        }
    }

    /** Loads the user's own record; with neither a record nor a cached one, the status text offers a retry. */
    @JvmStatic
    suspend fun load(fragment: ChatSettingsFragment2) {
        val user = UserRepository.fetchUser()
        fragment.adjustPending(-1)
        // The view may be gone by the time the fetch returns; then nothing is shown, but the count
        // has already been lowered.
        val binding = fragment.binding ?: return
        if (user != null) {
            fragment.bindRetention(user)
        } else if (UserRepository.cachedUser == null) {
            binding.txtStatus.setText(R.string.settings_load_failed)
            // 0 is View.VISIBLE.
            binding.txtStatus.visibility = 0
        }
    }

    /**
     * The Blocked users row (SettingsClickListener kind 5): the users this account blocks
     * (api/plugs/blocked) in a list where a tap unblocks that user; with none, a line says so.
     */
    @JvmStatic
    suspend fun showBlocked(fragment: ChatSettingsFragment2) {
        val blocked = try {
            // Null for a failed response, a missing body or a thrown error alike.
            RetrofitClient.instance.getBlocked().takeIf { it.isSuccessful }?.body()
        } catch (e: Exception) {
            null
        }
        val context = fragment.context ?: return
        if (blocked == null) {
            fragment.showMessage("Couldn't load the blocked users")
            return
        }
        val builder = InsetDialogBuilder(context)
        if (blocked.isEmpty()) {
            builder.withTitle("Blocked users").withMessage("You haven't blocked anyone.")
        } else {
            // which is the tapped position in blocked, because the names are listed in that order;
            // each unblock runs on the fragment's lifecycle scope.
            builder.withTitle("Blocked users \u2014 tap to unblock").withItems(blocked.map { it.username }.toTypedArray()) { _, which ->
                fragment.lifecycleScope.launch { unblock(fragment, blocked[which]) }
            }
        }
        builder.withPositiveButton("Done", null).show()
    }

    /** Unblocks the user (DELETE api/plugs/{id}/block) and says whether it worked. */
    private suspend fun unblock(fragment: ChatSettingsFragment2, user: UserDto) {
        val ok = try {
            RetrofitClient.instance.unblockUser(user.id).isSuccessful
        } catch (e: Exception) {
            false
        }
        fragment.showMessage(if (ok) "Unblocked ${user.username}" else "Couldn't reach the server")
    }
}
