/*
 * Syncs all messages under a progress dialog that shows each status, then acts on the returned
 * ids. An empty list rotates the passphrase at once. A non-empty list asks for confirmation before
 * the fragment deletes those messages.
 */
package app.tasks

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import com.plugin.R
import com.plugin.ui.fragments.ChatSettingsFragment
import androidx.appcompat.app.AlertDialog
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ExplodeChatJob(
    private val fragment: ChatSettingsFragment,
    private val progressDialog: AlertDialog,
    private val oldPassphrase: String,
    private val context: Context,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    /** PasswordChangeDialogListener launches the job as a coroutine block. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val ids = try {
            fragment.syncAllMessages { status -> progressDialog.setTitle(context.getString(status)) }
        } finally {
            // The dialog is dismissed even when syncing throws, and a failing dismiss is ignored
            // so it can't replace the sync's outcome.
            try { progressDialog.dismiss() } catch (e: Exception) {}
        }
        // Stops when the fragment's view binding is gone, so no toast or dialog is shown.
        if (fragment.binding == null) return

        // Null means the sync failed, while an empty list means nothing is left to delete.
        if (ids == null) { fragment.showToast(R.string.chat_settings_burn_failed); return }
        if (ids.isEmpty()) { fragment.rotatePassphrase(oldPassphrase); return }

        val n = ids.size
        // For example, 1 gives "Explode 1 message?" and 3 gives "Explode 3 messages?".
        val plural = if (n == 1) "" else "s"
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle("Explode $n message$plural?")
        builder.setMessage("This permanently deletes the $n message$plural in this chat locked under the " +
            "old passphrase — from the server and from both devices. There's no recovery.")
        builder.setPositiveButton("💥 Explode") { _, _ -> fragment.deleteServerMessages(ids, oldPassphrase) }
        builder.setNegativeButton("Cancel", null)
        builder.show()
    }
}
