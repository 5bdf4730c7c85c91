/*
 * Handles one dialog button for a chosen new passphrase. Keep finishes at once, while explode runs
 * a sync, the deletion and the store, in that order, on the view's lifecycle scope.
 */
package app.tasks

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.plugin.data.PassphraseStore
import com.plugin.data.SocketManager
import com.plugin.ui.fragments.ChatSettingsFragment
import kotlinx.coroutines.launch

/**
 * The "Old messages" choice of a passphrase change. Keep (0) rotates: the current passphrase goes
 * to the history, so old messages still open. Explode (1) first deletes, for both sides, every
 * message the current passphrase opens, then holds only the new passphrase.
 */
class PassphraseChoiceListener(
    private val fragment: ChatSettingsFragment,
    private val newPassphrase: String,
    private val choice: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (choice == 0) {
            fragment.rotatePassphrase(newPassphrase)
            return
        }
        // Without a view there is no view lifecycle to launch on, so explode does nothing.
        if (fragment.view == null) return
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val locked = fragment.syncAllMessages { }
            // A null result means the sync failed; returning before anything is stored keeps the
            // old passphrase.
            if (locked == null) {
                fragment.showToast("Couldn't reach the server — nothing was changed")
                return@launch
            }
            // With nothing to explode, no request is sent, yet the new passphrase is still stored.
            if (locked.isNotEmpty()) SocketManager.explodeMessages(fragment.chatId, locked.map { it.id })
            PassphraseStore.remember(fragment.chatId, newPassphrase)
            fragment.updatePassphraseStatus()
            fragment.showToast("Passphrase changed 💥 — ${locked.size} old messages exploded")
        }
    }
}
