/*
 * Saves the offered build's version code when its button is clicked, then closes the dialog.
 */
package app.coroutine

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import app.update.UpdateManifest

/**
 * "Don't remind me" on the update dialog (kind 15): that build is not offered again
 * (update_checker.dismissed_version).
 */
class DialogAction(
    private val activity: Activity,
    private val kind: Int,
    private val manifest: UpdateManifest,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // apply saves asynchronously, so the click does not wait for disk; each click overwrites
        // the previously dismissed version.
        activity.getSharedPreferences("update_checker", Context.MODE_PRIVATE).edit()
            .putLong("dismissed_version", manifest.latestVersionCode)
            .apply()
        dialog.dismiss()
    }
}
