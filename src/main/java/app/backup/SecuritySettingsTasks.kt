package app.backup

import android.widget.Toast
import com.plugin.R

/**
 * The security tab's loads and saves (ChatSettingsFragment2 launches them through
 * SettingsSaveCoroutine, SettingsObserveCoroutine and UserLoadCoroutine).
 */
object SecuritySettingsTasks {
    /** Patches the user's own record with fields; the returned record fills the tab. */
    @JvmStatic
    suspend fun save(fragment: ChatSettingsFragment2, fields: Map<String, Any?>) {
        val updated = UserRepository.patchUser(fields)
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
        UserRepository.userFlow.collect { user ->
            if (user != null) fragment.bindRetention(user)
        }
    }

    /** Loads the user's own record; with neither a record nor a cached one, the status text offers a retry. */
    @JvmStatic
    suspend fun load(fragment: ChatSettingsFragment2) {
        val user = UserRepository.fetchUser()
        fragment.adjustPending(-1)
        val binding = fragment.binding ?: return
        if (user != null) {
            fragment.bindRetention(user)
        } else if (UserRepository.cachedUser == null) {
            binding.txtStatus.setText(R.string.settings_load_failed)
            binding.txtStatus.visibility = 0
        }
    }
}
