/*
 * Picks the follow-up step on the background thread, then posts it to the main handler, which
 * clears the downloading flag before running it.
 */
package app.coroutine

import android.app.Activity
import android.content.Context
import android.util.Log
import app.update.ToastRunnable
import app.update.UpdateChecker
import app.update.UpdateManifest
import app.update.UpdateRunnable
import java.io.File

/**
 * Downloads the published APK into [file] and checks it against [manifest] (UpdateChecker
 * .download, verifyDownload), on its own thread. A verified file goes on to the installer
 * (UpdateRunnable kind 1); a file that fails the checks is deleted and the reason shown
 * (ToastRunnable); a failed download is shown as a warning on the update dialog.
 */
class UpdateTask(
    private val manifest: UpdateManifest,
    private val file: File,
    private val context: Context,
    private val activity: Activity,
    private val kind: Int,
) : Runnable {

    override fun run() {
        val next: Runnable = try {
            UpdateChecker.download(manifest.apkUrl, file)
            // verifyDownload returns null for a good file and a reason text otherwise. An
            // exception it throws is caught the same way as a download error.
            val problem = UpdateChecker.verifyDownload(context, file, manifest)
            if (problem == null) {
                UpdateRunnable(activity, file, 1)
            } else {
                // Deleting leaves no unverified APK behind; the result of delete is not checked.
                file.delete()
                ToastRunnable(activity, problem, 1)
            }
        } catch (e: Exception) {
            Log.w("UpdateChecker", "update download failed", e)
            Runnable {
                UpdateChecker.warningMessage = "The download failed. Check your connection and try again."
                UpdateChecker.setDialogBusy(false)
            }
        }
        UpdateChecker.mainHandler.post {
            // The flag is cleared on the main thread before next runs, so the step next starts
            // sees no download in progress.
            UpdateChecker.downloading = false
            next.run()
        }
    }
}
