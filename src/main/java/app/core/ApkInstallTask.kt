/*
 * Creates a full-install session for the given package and streams the APK into it as base.apk. It
 * then posts a delayed check with the session id and start time, and commits with a broadcast
 * sender. Any exception along the way is logged and reported on the main thread.
 */
package app.core

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.util.Log
import app.update.DelayedCheckRunnable
import app.update.UpdateChecker
import java.io.File

/**
 * Hands a verified APK to Android's PackageInstaller: one session, the file written into it, and a
 * commit whose result comes back as the broadcast com.plugin.update.INSTALL_RESULT
 * (InstallStatusReceiver). Runs on its own thread (UpdateChecker.install).
 */
class ApkInstallTask(
    private val context: Context,
    private val file: File,
    private val packageName: String,
    private val activity: Activity,
    private val kind: Int,
) : Runnable {

    override fun run() {
        try {
            val installer = context.packageManager.packageInstaller
            val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            params.setAppPackageName(packageName)
            // Declaring the size up front lets the installer check for free space before the
            // write.
            params.setSize(file.length())
            val sessionId = installer.createSession(params)
            installer.openSession(sessionId).use { session ->
                file.inputStream().use { input ->
                    session.openWrite("base.apk", 0, file.length()).use { output ->
                        input.copyTo(output)
                        // fsync makes sure the written bytes are on storage before the commit
                        // reads them.
                        session.fsync(output)
                    }
                }
                // setPackage makes the broadcast explicit to this app, so only its own receiver
                // gets the result.
                val intent = Intent("com.plugin.update.INSTALL_RESULT").setPackage(context.packageName)
                // The installer fills in the status extras, so the intent must stay mutable.
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                    (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
                // Using sessionId as the request code gives each session its own PendingIntent.
                // With one shared code, FLAG_UPDATE_CURRENT would fold a later session's intent
                // into an earlier one.
                val sender = PendingIntent.getBroadcast(context, sessionId, intent, flags).intentSender
                val startedAt = System.currentTimeMillis()
                UpdateChecker.mainHandler.post(DelayedCheckRunnable(sessionId, startedAt))
                session.commit(sender)
            }
        } catch (e: Exception) {
            Log.w("UpdateChecker", "[UpdInstall] could not hand the update to the installer", e)
            UpdateChecker.mainHandler.post { UpdateChecker.showInstallFailed() }
        }
    }
}
