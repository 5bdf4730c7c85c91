/*
 * Runs the app's in-app update flow as a single process-wide object. It fetches a JSON manifest
 * over HTTPS from a fixed host list and compares its build codes with the installed build and a
 * server-reported floor. It then shows an optional, required or blocked dialog on whichever live
 * activity it can find. Checks run on a thread started by startCheck and report to onCheckResult,
 * which keeps the outcome in pendingResult when no activity is alive, until onActivityResumed
 * replays it. Downloads must pass verifyDownload before install hands them to a background task.
 * Install progress lives in shared mutable fields and delayed tasks on mainHandler, and is
 * mirrored to SharedPreferences so a restarted process can find the session again.
 */
package app.update

import com.plugin.data.HostOverride
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

import org.json.JSONObject

import app.bubble.TaskRunner
import app.compat.ReceiverCompat
import app.core.ApkInstallTask
import app.coroutine.DialogAction
import app.coroutine.PendingResultTask
import app.tasks.FragmentUpdateTask
import app.crash.DialogShowListener
import app.location.LifecycleCallbacks
import app.map.CancelActionListener
import app.session2.DialogClickListener
import emoji.support.PollTask
import app.tasks.TimedTask

object UpdateChecker {

    private const val TAG = "UpdateChecker"

    /**
     * Private preferences file holding the dismissed version read by onCheckResult and
     * restoreDialog, and the three pending-install keys that markPendingInstall writes and
     * clearPendingInstall removes.
     */
    private const val PREFS = "update_checker"
    private const val PREF_DISMISSED_VERSION = "dismissed_version"
    private const val PREF_PENDING_INSTALL_CODE = "pending_install_code"
    private const val PREF_PENDING_INSTALL_SESSION = "pending_install_session"
    private const val PREF_PENDING_INSTALL_AT = "pending_install_at"

    /** Minimum time between two automatic checks started from [maybeCheck]. */
    private const val RESUME_CHECK_WINDOW_MS = 60L * 1000

    /** Hosts an update may be fetched from (HTTPS on the default port only). */
    val allowedHosts: Set<String> = setOf("www.kestrel.example", "kestrel.example")
    /**
     * Matches exactly 64 lowercase hex characters. fetchManifest lowercases the manifest value
     * first, so an uppercase digest is still accepted. Anything else becomes null, which makes
     * verifyDownload skip the checksum step.
     */
    val sha256Pattern = Regex("^[0-9a-f]{64}$")

    /**
     * Every delayed task in this object is posted here. Each post is preceded by removeCallbacks
     * for the same task, so at most one copy of each is pending.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The activity that started the latest check. It is resolveActivity's last fallback, and it is
     * held weakly so a finished activity can still be collected.
     */
    var checkActivityRef: WeakReference<Activity>? = null
    @JvmField
    var resumedActivityRef: WeakReference<Activity>? = null
    /**
     * Guards registering lifecycleCallbacks once per process. It is put back to false when
     * registration throws, so the next trackActivities call tries again.
     */
    var lifecycleRegistered = false
    /**
     * The first application context seen by trackActivities. resetInstall and markPendingInstall
     * skip their preference writes while it is still null.
     */
    @Volatile
    @JvmField
    var appContext: Context? = null

    /** The stored result under the name DispatchRunnable's deferred block reads and writes (pendingResult). */
    @JvmField
    var pendingCallback: ((Activity) -> Unit)? = null
    /** Result of a check that finished while no activity was available to show it. */
    var pendingResult: ((Activity) -> Unit)? by this::pendingCallback
    /**
     * Counts every startCheck call, both resume checks and regular checks.
     */
    var checkCount = 0
    var lastPromptAt = 0L
    @JvmField
    var promptActivityRef: WeakReference<Activity>? = null
    @JvmField
    var pendingAction: (() -> Unit)? = null
    /**
     * The gate of pendingAction (TaskRunner kind 9, posted when the update dialog goes): the action
     * runs for promptActivityRef's activity once showCount is not positive or the uptime has reached
     * serverVersionFloor.
     */
    @JvmField
    var showCount = 0
    @JvmField
    var serverVersionFloor = 0L
    @Volatile
    var exiting = false
    /**
     * Reset to 0 by install just before progressTask is first posted.
     */
    @JvmField
    var progressTick = 0
    var promptShown = false
    @JvmField
    var messageViewRef: WeakReference<TextView>? = null
    var receiverRegistered = false

    /**
     * Set by startCheck for regular checks, and further regular checks return early while it stays
     * true. Nothing in this object clears it.
     */
    @Volatile
    @JvmField
    var checkInFlight = false
    @Volatile
    @JvmField
    var resumeCheckInFlight = false
    /**
     * Wall-clock time of the latest startCheck. Example: a check at t makes maybeCheck skip at
     * t+45 000 ms and start a new check at t+61 000 ms.
     */
    @Volatile
    var lastCheckAt = 0L

    /** Lowest build the server still accepts, as reported to [raiseVersionFloor]. */
    @Volatile
    @JvmField
    var versionFloor = 0L
    @Volatile
    @JvmField
    var downloading = false
    /**
     * Set by install and resumePendingInstall, and cleared only by resetInstall. While it is true,
     * install ignores duplicate requests, and a newly shown update dialog opens busy.
     */
    @Volatile
    @JvmField
    var installing = false
    /**
     * -1 means no installer session is known. markPendingInstall and trackSession set it, and
     * resetInstall puts it back to -1.
     */
    @Volatile
    @JvmField
    var installSessionId = -1
    @Volatile
    var installSucceeded = false
    /**
     * True once trackSession has run for the current install. Only then do showUpdateDialog and
     * onHostResume re-apply showInstallingState.
     */
    @JvmField
    var installSessionTracked = false
    /**
     * Wall-clock start of the current install. It drives both the 120-second timeout and the
     * moment showInstallingState enables the negative button.
     */
    @JvmField
    var installStartedAt = 0L

    /** Installer confirmation intent and the session it belongs to. */
    @JvmField
    var userActionIntent: Intent? = null
    /**
     * The reopen button is enabled only when this equals installSessionId and userActionIntent is
     * set. trackSession and onSessionGone clear both together.
     */
    @JvmField
    var userActionSessionId = -1
    @JvmField
    var warningMessage: String? = null
    /**
     * Uptime at which the session was first seen gone; 0 means not gone. It is only ever tested
     * against zero, and a non-zero value lets the user leave before the 120 seconds are up.
     */
    @JvmField
    var sessionGoneAt = 0L
    @Volatile
    var restartPending = false

    /**
     * The one tracked dialog. isDialogShowing, setDialogBusy, showInstallingState and
     * showInstallFailed all act on it, and each returns early once it has been collected or
     * dismissed.
     */
    @JvmField
    var dialogRef: WeakReference<AlertDialog>? = null
    /**
     * True for modes 1 and 2, as set by trackDialog. Such a dialog stays non-cancelable even when
     * it is not busy.
     */
    var dialogBlocking = false
    @JvmField
    var dialogActivityRef: WeakReference<Activity>? = null

    /** 0 = update available, 1 = update required, 2 = blocked with no installable update. */
    var dialogMode = 0
    /**
     * The manifest behind the current dialog. markPendingInstall stores its latestVersionCode, or
     * -1 when it is null.
     */
    @JvmField
    var dialogManifest: UpdateManifest? = null
    /**
     * While true, the dialog's buttons are disabled. onCheckResult and restoreDialog also refuse
     * to replace an optional dialog that is busy.
     */
    @JvmField
    var dialogBusy = false
    /**
     * The text setDialogBusy(false) puts back once the dialog stops being busy.
     */
    var dialogMessage = ""

    /** Set once the first check of this process has cleaned up what an earlier update left. */
    @JvmField
    @Volatile
    var staleCleanupDone = false

    /** Set once a failed install has been retried from the cached APK (InstallResultRunnable). */
    @JvmField
    @Volatile
    var reloading = false

    /** Set by MainActivity when it starts on a newer build than the one it saw last. */
    @Volatile
    var updateRequested = false

    /** Version the user postponed with "Later" in this process. */
    @Volatile
    @JvmField
    var laterVersion = -1L

    /** Version whose optional dialog was cancelled (back or outside tap) in this process (CancelActionListener kind 1). */
    @Volatile
    @JvmField
    var dismissedVersion = -1L

    @JvmField
    val taskRunner = TaskRunner(9)
    val refreshTask = TimedTask(7)
    /**
     * Posted with a 120-second delay by install, and with the remaining time by trackSession.
     * resetInstall removes it.
     */
    @JvmField
    val installTimeoutTask = TimedTask(5)
    val sessionCheckTask = TimedTask(9)
    val sessionGoneTask = TimedTask(8)
    val progressTask = TimedTask(6)
    val lifecycleCallbacks = LifecycleCallbacks(1)
    /**
     * The same object is also exposed as cleanupLock.
     */
    @JvmField
    val lock = Any()

    /** PollTask's names for mainHandler, sessionExists, showInstallingState and resetInstall. */
    @JvmField
    val handler = mainHandler

    /**
     * Forwards to sessionExists. refreshDialog and unlock below likewise forward without any logic
     * of their own.
     */
    @JvmStatic
    fun isSessionActive(context: Context, sessionId: Int): Boolean = sessionExists(context, sessionId)

    @JvmStatic
    fun refreshDialog() = showInstallingState()

    @JvmStatic
    fun unlock(refreshDialog: Boolean) = resetInstall(refreshDialog)

    @JvmStatic
    fun onSessionGone() {
        // Only the first disappearance is timed. Later calls keep that uptime but still restart
        // the 3-second delay.
        if (sessionGoneAt == 0L) {
            sessionGoneAt = SystemClock.uptimeMillis()
        }
        // The confirmation intent belongs to a session that no longer exists, so it is dropped,
        // which disables the reopen button.
        userActionIntent = null
        userActionSessionId = -1
        // Periodic session checks stop, and sessionGoneTask gets one more chance to see the result
        // 3 seconds later.
        mainHandler.removeCallbacks(sessionCheckTask)
        mainHandler.removeCallbacks(sessionGoneTask)
        mainHandler.postDelayed(sessionGoneTask, 3000L)
    }

    /** Opens a connection, following at most five redirects and only to allowed hosts. */
    @Throws(IOException::class)
    fun openConnection(address: String): HttpURLConnection {
        var url = URL(address)
        var redirects = 0
        // The loop runs only while the current URL passes isAllowedUrl. Each redirect target is
        // checked again, and leaving the allowed hosts ends the loop with the error at the bottom.
        while (isAllowedUrl(url)) {
            // The named address passes the check; the connection goes where the host setting points.
            val connection = URL(HostOverride.url(url.toString())).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 20000
            // Redirects are followed by hand so that each Location can go through the host check.
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            // With identity encoding the body arrives uncompressed, so contentLength matches the
            // bytes read, which download's percentage relies on.
            connection.setRequestProperty("Accept-Encoding", "identity")
            connection.setRequestProperty("Cache-Control", "no-cache")
            val responseCode = connection.responseCode
            if (responseCode in 300..399) {
                val location = connection.getHeaderField("Location")
                connection.disconnect()
                // redirects counts the hops already followed, so five redirects are followed and a
                // sixth 3xx throws IllegalStateException.
                check(redirects < 5) { "Too many redirects for $address" }
                check(!(location == null || location.isBlank())) { "Redirect with no Location header" }
                // A relative Location is resolved against the current URL, so "/download?v=2"
                // stays on the current host.
                url = URL(url, location)
                redirects++
                continue
            }
            // Any status outside 2xx and 3xx ends in error(), which throws IllegalStateException
            // rather than IOException.
            if (responseCode !in 200..299) {
                connection.disconnect()
                error("HTTP $responseCode for $url")
            }
            return connection
        }
        error("Refusing to fetch an update from $url")
    }

    fun registerInstallReceiver(context: Context) {
        // One receiver per process. When registration throws, the flag stays false and the next
        // call tries again.
        if (receiverRegistered) return
        val receiver = InstallStatusReceiver()
        val filter = IntentFilter("com.plugin.update.INSTALL_RESULT")
        try {
            ReceiverCompat.register(context, receiver, filter)
            receiverRegistered = true
        } catch (e: Exception) {
            Log.e(TAG, "install result receiver could not be registered", e)
        }
    }

    fun restoreDialog(activity: Activity, mode: Int, manifest: UpdateManifest?) {
        if (isDialogShowing()) return
        if (mode == 1 && manifest != null) {
            if (isDialogShowing()) {
                val current = dialogMode
                if (current == 1 || current == 0 && dialogBusy) return
                dismissDialog()
            }
            showUpdateDialog(activity, manifest, true)
        } else if (mode == 0 && manifest != null) {
            if (manifest.latestVersionCode != laterVersion &&
                manifest.latestVersionCode != activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getLong(PREF_DISMISSED_VERSION, -1L)
            ) {
                showUpdateDialog(activity, manifest, false)
            }
        } else if (mode != 0) {
            // Any other non-zero mode, such as 2 or a required mode without a manifest, is rebuilt
            // by running a resume-only check instead.
            startCheck(activity, manual = false, resumeOnly = true)
        }
    }

    /**
     * Run a version check on a background thread. A resume check and a regular
     * check each refuse to start while another of their kind is in flight.
     */
    @JvmStatic
    fun startCheck(activity: Activity, manual: Boolean, resumeOnly: Boolean) {
        // Resume checks and regular checks use separate flags, so one of each can be in flight at
        // the same time.
        if (resumeOnly) {
            if (resumeCheckInFlight) return
            resumeCheckInFlight = true
        } else {
            if (checkInFlight) return
            checkInFlight = true
        }
        // Runs before the thread starts, so appContext and the lifecycle callbacks are in place
        // when the result arrives.
        trackActivities(activity)
        lastCheckAt = System.currentTimeMillis()
        checkActivityRef = WeakReference(activity)
        val applicationContext = activity.applicationContext
        checkCount++
        Thread(FragmentUpdateTask(resumeOnly, applicationContext, activity, manual)).start()
    }

    @JvmStatic
    fun sessionExists(context: Context, sessionId: Int): Boolean {
        // Returns false both when getSessionInfo gives null and when it throws, so false means the
        // session is gone or unreadable.
        var exists = false
        try {
            if (context.packageManager.packageInstaller.getSessionInfo(sessionId) != null) {
                exists = true
            }
        } catch (e: Exception) {
        }
        return exists
    }

    /** Disables the dialog's buttons while busy and restores its message when done. */
    @JvmStatic
    fun setDialogBusy(busy: Boolean) {
        // Returns without touching dialogBusy when no dialog is showing.
        val dialog = dialogRef?.get() ?: return
        if (!dialog.isShowing) return
        dialogBusy = busy
        // The dialog becomes cancelable again only when it is neither busy nor blocking.
        dialog.setCancelable(!busy && !dialogBlocking)
        dialog.setCanceledOnTouchOutside(!busy && !dialogBlocking)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = !busy
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.isEnabled = !busy
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.isEnabled = !busy
        // Rebuilds the text from dialogMessage. In modes 0 and 1 a non-blank warningMessage is put
        // in front: a warning of "Low storage" over message M gives "⚠  Low storage\n\nM". Mode 2
        // keeps its Retry label.
        if (!busy) {
            val warning = warningMessage
            messageViewRef?.get()?.text =
                if (dialogMode != 2 && warning != null && !warning.isBlank()) {
                    "\u26a0  $warning\n\n$dialogMessage"
                } else {
                    dialogMessage
                }
            if (dialogMode != 2) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.text = "Update"
            }
        }
    }

    fun showBlockedDialog(activity: Activity, floor: Long, manifest: UpdateManifest?, manual: Boolean) {
        val message = if (manifest == null) {
            "This version of Kestrel is out of date and the server no longer accepts it (build " + floor +
                " or newer is needed).\n\nWe couldn't load the update details just now. Check your connection and tap Retry, or get the latest version from www.kestrel.example."
        } else {
            "This version of Kestrel is out of date and the server no longer accepts it (build " + floor +
                " or newer is needed), but that build isn't published yet.\n\nPlease try again in a few minutes."
        }
        // An existing blocked dialog has its text updated in place rather than being rebuilt, and
        // a manual retry also gets a toast.
        if (isDialogShowing()) {
            if (dialogMode == 2) {
                dialogMessage = message
                setDialogBusy(false)
                if (manual) {
                    Toast.makeText(
                        activity,
                        if (manifest == null) "Still can't reach the update server." else "No newer version is published yet.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
            // Blocking is true here only for mode 1, so a required dialog or a busy one is left
            // alone. Only an idle optional dialog is replaced.
            if (dialogBlocking || dialogBusy) return
            dismissDialog()
        }
        val (scroll, messageView) = buildMessageView(activity, message)
        messageViewRef = WeakReference(messageView)
        dialogMessage = message
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setTitle("Update required")
        builder.setView(scroll)
        builder.setCancelable(false)
        builder.setPositiveButton("Retry", null)
        builder.setNegativeButton("Exit", ExitClickListener(activity, 1))
        // The Website button appears only when the manifest could not be fetched.
        if (manifest == null) {
            builder.setNeutralButton("Website", null)
        }
        val dialog = builder.create()
        // Tracked before show, so setDialogBusy and isDialogShowing already see this dialog in
        // mode 2.
        trackDialog(dialog, activity, 2, manifest)
        dialog.setOnKeyListener(BackKeyListener(1))
        dialog.setOnDismissListener(DialogDismissListener(dialog, 1))
        dialog.setOnShowListener(BlockedDialogShowListener(dialog, activity))
        try {
            dialog.show()
        } catch (e: Exception) {
            Log.w(TAG, "blocked dialog could not be shown", e)
            // Clears dialogRef only if it still points to the dialog that failed to show.
            if (dialogRef?.get() === dialog) {
                dialogRef = null
            }
        }
    }

    /**
     * Show a dialog for an available or required update, release notes included,
     * so the user sees what is changing before anything is downloaded.
     */
    fun showUpdateDialog(activity: Activity, manifest: UpdateManifest, required: Boolean) {
        // The suffix appears only for a non-blank name: "2.3" gives " (v2.3)".
        val versionSuffix = if (!manifest.latestVersionName.isBlank()) " (v${manifest.latestVersionName})" else ""
        val headline = if (required) {
            "You need the latest version$versionSuffix to keep using the app."
        } else {
            "A new version$versionSuffix is available."
        }
        val builder = StringBuilder()
        builder.append(headline)
        if (!manifest.releaseNotes.isBlank()) {
            builder.append("\n\n")
            // Each release-note line goes through lineFormatter on its own, and the results are
            // joined again with newlines.
            builder.append(
                manifest.releaseNotes.split("\n").joinToString("\n") { ReleaseNoteFormatter.lineFormatter.invoke(it) as String }
            )
        }
        val message = builder.toString()
        val (scroll, messageView) = buildMessageView(activity, message)
        messageViewRef = WeakReference(messageView)
        dialogMessage = message
        val dialogBuilder = MaterialAlertDialogBuilder(activity)
        dialogBuilder.setTitle(if (required) "Update required" else "Update available")
        dialogBuilder.setView(scroll)
        dialogBuilder.setCancelable(!required)
        dialogBuilder.setPositiveButton("Update", null)
        if (required) {
            dialogBuilder.setNegativeButton("Exit", ExitClickListener(activity, 0))
        } else {
            dialogBuilder.setNegativeButton("Later", DialogClickListener(6, manifest))
            dialogBuilder.setNeutralButton("Don't remind me", DialogAction(activity, 15, manifest))
        }
        val dialog = dialogBuilder.create()
        // Mode 1 is required and mode 0 optional. trackDialog sets dialogBlocking from this mode
        // before the dialog is shown.
        trackDialog(dialog, activity, if (required) 1 else 0, manifest)
        if (required) {
            dialog.setOnKeyListener(BackKeyListener(0))
        } else {
            dialog.setOnCancelListener(CancelActionListener(1, manifest))
        }
        dialog.setOnDismissListener(DialogDismissListener(dialog, 0))
        dialog.setOnShowListener(DialogShowListener(dialog, activity, manifest, 1))
        try {
            dialog.show()
            // A dialog shown while a download or install is already running opens busy. It goes
            // straight to the installing state when the session is already tracked.
            if (downloading || installing) {
                setDialogBusy(true)
                if (installing && installSessionTracked) {
                    showInstallingState()
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "update dialog could not be shown", e)
            if (dialogRef?.get() === dialog) {
                dialogRef = null
            }
        }
    }

    /** Puts the dialog into the "waiting for Android's installer" state. */
    @JvmStatic
    fun showInstallingState() {
        val dialog = dialogRef?.get() ?: return
        // Blocked dialogs, and dialogs shown while no install is running, are left untouched.
        if (!dialog.isShowing || dialogMode == 2 || !installing) return
        val context = dialog.context
        // Stops progressTask so it no longer overwrites the installing text.
        mainHandler.removeCallbacks(progressTask)
        dialogBusy = true
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Reopening needs a known session whose confirmation intent is still held.
        val canReopen = installSessionId != -1 && userActionSessionId == installSessionId && userActionIntent != null
        var canLeave = true
        // The negative button unlocks 120 s after the start, or once the session is gone. Started
        // 30 s ago with the session present gives disabled; started 130 s ago gives enabled.
        if (System.currentTimeMillis() - installStartedAt < 120000L && sessionGoneAt == 0L) {
            canLeave = false
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let { button ->
            button.text = context.getString(2131887185)
            button.isEnabled = canReopen
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.isEnabled = canLeave
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.isEnabled = false
        val text = StringBuilder(context.getString(2131887186))
        if (canReopen) {
            text.append("\n\n")
            text.append(context.getString(2131887189))
        }
        if (canLeave) {
            text.append("\n\n")
            // Which of the two closing texts appears depends on whether the dialog is blocking.
            text.append(context.getString(if (dialogBlocking) 2131887187 else 2131887188))
        }
        messageViewRef?.get()?.text = text
    }

    @JvmStatic
    fun scheduleSessionCheck() {
        // Each call restarts the 4-second delay rather than queuing a second check.
        mainHandler.removeCallbacks(sessionCheckTask)
        mainHandler.postDelayed(sessionCheckTask, 4000L)
    }

    fun trackDialog(dialog: AlertDialog, activity: Activity, mode: Int, manifest: UpdateManifest?) {
        dialogRef = WeakReference(dialog)
        dialogActivityRef = WeakReference(activity)
        dialogMode = mode
        // Modes 1 and 2 block, mode 0 does not. Busy always starts false for a new dialog.
        dialogBlocking = mode != 0
        dialogBusy = false
        dialogManifest = manifest
    }

    @JvmStatic
    fun isAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /** isAlive under the name DispatchRunnable's deferred block (its default kind) calls. */
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = isAlive(activity)

    /**
     * Checks a downloaded APK against the manifest: size, checksum, package name,
     * version code and signer. Returns a message for the user, or null when it passes.
     */
    @JvmStatic
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun verifyDownload(context: Context, file: File, manifest: UpdateManifest): String? {
        if (!file.isFile || file.length() == 0L) {
            return "The download was empty."
        }
        val expectedSize = manifest.apkSize
        // The size check runs only when the manifest gives a positive size; fetchManifest turns
        // negatives into 0. An expected 1 048 576 bytes against a 1 000 000-byte file returns the
        // incomplete message.
        if (expectedSize > 0L && file.length() != expectedSize) {
            return "The download is incomplete or wrong (" + file.length() + " bytes, expected " + expectedSize + ")."
        }
        val expectedSha = manifest.apkSha256
        // A missing or malformed checksum in the manifest arrives here as null and skips this
        // step.
        if (expectedSha != null) {
            val digest = MessageDigest.getInstance("SHA-256")
            FileInputStream(file).use { stream ->
                val buffer = ByteArray(65536)
                while (true) {
                    val read = stream.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            // toHex gives lowercase hex, the same form fetchManifest stores, so plain string
            // equality is enough.
            val actual = toHex(digest.digest())
            if (actual != expectedSha) {
                Log.w(TAG, "[UpdVerify] sha256 mismatch: got $actual expected $expectedSha")
                return "The download doesn't match the published checksum."
            }
        }
        val packageManager = context.packageManager
        // GET_SIGNING_CERTIFICATES | GET_SIGNATURES from API 28, GET_SIGNATURES before.
        val signatureFlags = if (Build.VERSION.SDK_INT >= 28) 134217792 else 64
        // An archive that throws while being parsed is treated the same as one that returns null.
        val info: PackageInfo? = try {
            packageManager.getPackageArchiveInfo(file.absolutePath, signatureFlags)
        } catch (e: Exception) {
            null
        }
        if (info == null) {
            return "The downloaded file isn't a valid app package."
        }
        if (info.packageName != context.packageName) {
            return "The download is a different app (" + info.packageName + "), not " + context.packageName + "."
        }
        // The build must equal the announced code exactly; an older or a newer build is rejected
        // alike.
        @Suppress("DEPRECATION")
        val downloadedCode = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
        val announced = manifest.latestVersionCode
        if (downloadedCode != announced) {
            return "The download is build $downloadedCode, but build $announced was announced."
        }
        // When the installed package's signers cannot be read, the set is empty and the comparison
        // below is skipped.
        val installed: Set<String> = try {
            signerDigests(context.packageManager.getPackageInfo(context.packageName, signatureFlags))
        } catch (e: Exception) {
            emptySet()
        }
        val downloaded = signerDigests(info)
        // Passes when the two sets share at least one digest, so a signer history that includes
        // the installed key still matches.
        if (installed.isNotEmpty() && downloaded.isNotEmpty()) {
            val common = installed.toMutableSet()
            common.retainAll(downloaded)
            if (common.isEmpty()) {
                Log.w(TAG, "[UpdVerify] signer mismatch: installed=$installed download=$downloaded")
                return "The update is signed with a different key than the app you have installed (for example a debug build), so Android would refuse it."
            }
        }
        // If either set is empty, the method only logs and still returns null.
        if (installed.isEmpty() || downloaded.isEmpty()) {
            Log.w(
                TAG,
                "[UpdVerify] signing certificates unavailable (installed=" + installed.size + ", download=" +
                    downloaded.size + ") \u2014 leaving the signer check to the installer"
            )
        }
        return null
    }

    @JvmStatic
    fun abandonSessions(context: Context) {
        try {
            val installer = context.packageManager.packageInstaller
            // Errors are caught per session, so one failed abandon does not stop the rest.
            for (session in installer.mySessions) {
                try {
                    installer.abandonSession(session.sessionId)
                    Log.d(TAG, "[UpdClean] abandoned leftover install session " + session.sessionId)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
    }

    fun resumePendingInstall(activity: Activity, pending: PendingInstall?) {
        // Runs only when nothing is downloading or installing. It then marks the install as
        // running and hands the pending values to trackSession, which restarts the timers and the
        // dialog state.
        if (pending != null && !installing && !downloading) {
            Log.d(
                TAG,
                "[UpdInstall] session " + pending.sessionId + " from earlier is still with Android \u2014 showing it as waiting"
            )
            val applicationContext = activity.applicationContext
            registerInstallReceiver(applicationContext)
            installing = true
            trackSession(pending.code, pending.timeMillis)
        }
    }

    @JvmStatic
    fun trackSession(sessionId: Int, startedAt: Long) {
        installSessionId = sessionId
        installSessionTracked = true
        sessionGoneAt = 0L
        val now = System.currentTimeMillis()
        // A start time of zero, a negative one or one in the future is replaced by now, which
        // restarts the clock.
        installStartedAt = if (startedAt in 1L..now) startedAt else now
        // The confirmation intent is kept only when it belongs to this same session.
        if (userActionSessionId != sessionId) {
            userActionIntent = null
            userActionSessionId = -1
        }
        mainHandler.removeCallbacks(progressTask)
        mainHandler.removeCallbacks(installTimeoutTask)
        // Fires 120 s after the start. Started 50 000 ms ago gives a delay of 70 000 ms; started
        // 200 000 ms ago clamps to 0 and fires at once.
        mainHandler.postDelayed(installTimeoutTask, (120000L - (now - installStartedAt)).coerceIn(0L, 120000L))
        scheduleSessionCheck()
        showInstallingState()
    }

    @JvmStatic
    fun archiveVersionCode(context: Context, file: File): Long? {
        var code: Long? = null
        try {
            // Flag 0 asks for no extra package data; only the version code is needed. The result
            // is null when parsing fails or throws.
            val archiveInfo = context.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
            if (archiveInfo != null) {
                @Suppress("DEPRECATION")
                code = if (Build.VERSION.SDK_INT >= 28) archiveInfo.longVersionCode else archiveInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
        }
        return code
    }

    /** Shows the outcome of a finished check, or keeps it until an activity is available. */
    @JvmStatic
    fun onCheckResult(activity: Activity?, manifest: UpdateManifest?, manual: Boolean, pending: PendingInstall?) {
        val target = resolveActivity(activity)
        if (target == null) {
            // Kept for onActivityResumed, which runs it on the next resumed activity.
            pendingResult = PendingResultTask(manifest, manual, pending)
            return
        }
        // If the installed build cannot be read, 100 is assumed, so any floor raised through
        // raiseVersionFloor (at least 101) counts as above it.
        var installed = 100L
        try {
            installed = installedVersionCode(target)
        } catch (e: Exception) {
        }
        val floor = versionFloor
        if (manifest == null) {
            // Without a manifest the dialog appears only when the floor is above the installed
            // build. Otherwise only a manual check gets a toast.
            if (floor > installed) {
                showBlockedDialog(target, floor, null, manual)
            } else if (manual) {
                Toast.makeText(target, "Couldn't reach the update server \u2014 try again later.", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // Required build example: min 120 and floor 125 give 125. Installed 122 with latest 130
        // shows the required dialog; with latest 122 it shows the blocked dialog for 125.
        val required = maxOf(manifest.minVersionCode, floor)
        if (installed < required) {
            if (manifest.latestVersionCode > installed) {
                resumePendingInstall(target, pending)
                if (isDialogShowing()) {
                    val current = dialogMode
                    // A required dialog, or an optional one that is busy, is kept. Any other
                    // dialog is replaced by the required one.
                    if (current == 1 || current == 0 && dialogBusy) return
                    dismissDialog()
                }
                showUpdateDialog(target, manifest, true)
            } else {
                showBlockedDialog(target, required, manifest, manual)
            }
        } else {
            val latest = manifest.latestVersionCode
            if (installed < latest && latest != laterVersion &&
                manifest.latestVersionCode != target.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getLong(PREF_DISMISSED_VERSION, -1L)
            ) {
                // An optional prompt never replaces a dialog that is already showing.
                if (!isDialogShowing()) {
                    resumePendingInstall(target, pending)
                    showUpdateDialog(target, manifest, false)
                }
            } else if (manual) {
                Toast.makeText(target, "You're on the latest version.", Toast.LENGTH_SHORT).show()
            } else {
                Log.d(TAG, "Up to date (installed=$installed, latest=${manifest.latestVersionCode}).")
            }
        }
    }

    /** SHA-256 digests of the package's signing certificates. */
    @Throws(NoSuchAlgorithmException::class)
    fun signerDigests(info: PackageInfo): LinkedHashSet<String> {
        val digests = LinkedHashSet<String>()
        if (Build.VERSION.SDK_INT >= 28) {
            val signingInfo = info.signingInfo
            if (signingInfo != null) {
                // With several signers the current content signers are used. With one signer its
                // full rotation history is used, so a rotated key still shares a digest with its
                // predecessor.
                val signers: Array<Signature>? = if (signingInfo.hasMultipleSigners()) {
                    signingInfo.apkContentsSigners
                } else {
                    signingInfo.signingCertificateHistory
                }
                if (signers != null) {
                    for (signature in signers) {
                        digests.add(toHex(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())))
                    }
                }
            }
        }
        // Falls back to the deprecated signatures field when API 28 data is missing or empty. The
        // LinkedHashSet drops duplicate digests.
        if (digests.isEmpty()) {
            @Suppress("DEPRECATION")
            val signatures = info.signatures
            if (signatures != null) {
                for (signature in signatures) {
                    digests.add(toHex(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())))
                }
            }
        }
        return digests
    }

    @JvmStatic
    fun resetInstall(refreshDialog: Boolean) {
        // Captured before the id is cleared, so the stored pending install is removed only when a
        // session was actually known.
        val hadSession = installSessionId != -1
        installing = false
        installSessionTracked = false
        installSessionId = -1
        userActionIntent = null
        userActionSessionId = -1
        sessionGoneAt = 0L
        // All four install tasks are removed, so none of them fires against the cleared state.
        mainHandler.removeCallbacks(installTimeoutTask)
        mainHandler.removeCallbacks(progressTask)
        mainHandler.removeCallbacks(sessionCheckTask)
        mainHandler.removeCallbacks(sessionGoneTask)
        if (hadSession) {
            val context = appContext
            if (context != null) {
                clearPendingInstall(context)
            }
        }
        // With refreshDialog set, the buttons and message are restored through
        // setDialogBusy(false).
        if (refreshDialog) {
            setDialogBusy(false)
        }
    }

    @JvmStatic
    fun clearPendingInstall(context: Context) {
        try {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .remove(PREF_PENDING_INSTALL_CODE)
                .remove(PREF_PENDING_INSTALL_SESSION)
                .remove(PREF_PENDING_INSTALL_AT)
                .apply()
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun isDialogShowing(): Boolean {
        val dialog = dialogRef?.get()
        return dialog != null && dialog.isShowing
    }

    @JvmStatic
    fun dismissDialog() {
        val dialog = dialogRef?.get()
        // The reference is cleared before dismissing, and any exception from dismiss is swallowed.
        dialogRef = null
        dialogBusy = false
        if (dialog != null) {
            try {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            } catch (e: Exception) {
            }
        }
    }

    /** Downloads [address] into [file], reporting the percentage as it goes. */
    @JvmStatic
    @Throws(IOException::class)
    fun download(address: String, file: File) {
        val progress = ReleaseNoteFormatter.progressNotifier
        val connection = openConnection(address)
        try {
            // contentLength is -1 when the server sends no length, and then no progress is
            // reported.
            val total = connection.contentLength.toLong()
            file.parentFile?.mkdirs()
            // The previous file is deleted, and the stream also opens with append set to false, so
            // no old bytes survive.
            if (file.exists()) {
                file.delete()
            }
            connection.inputStream.use { input ->
                FileOutputStream(file, false).use { output ->
                    val buffer = ByteArray(65536)
                    var lastPercent = -1
                    var written = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        written += read.toLong()
                        if (total > 0L) {
                            // Writing 3 000 000 of 12 000 000 bytes gives 25. The notifier is
                            // called only when the whole percentage changes.
                            val percent = (100 * written / total).toInt()
                            if (percent != lastPercent) {
                                progress.invoke(percent)
                                lastPercent = percent
                            }
                        }
                    }
                    output.flush()
                }
            }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Truncates toward zero: 24 at density 2.625 gives 63 pixels.
     */
    fun dp(context: Context, value: Int): Int =
        (value * context.resources.displayMetrics.density).toInt()

    /** Fetches and parses the published update manifest. */
    @JvmStatic
    fun fetchManifest(): UpdateManifest {
        // The timestamp query makes every request URL unique, alongside the disabled caches, so a
        // fresh manifest is fetched.
        val connection = openConnection("https://www.kestrel.example/latest.json?t=" + System.currentTimeMillis())
        val body = try {
            connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
        val json = JSONObject(body)
        // latestVersionCode is the only required field; getLong throws JSONException when it is
        // missing. Every other field has a default.
        val latestVersionCode = json.getLong("latestVersionCode")
        val sha256 = json.optString("apkSha256", "").trim().lowercase(Locale.ROOT)
        val latestVersionName = json.optString("latestVersionName", "")
        val minVersionCode = json.optLong("minVersionCode", 0L)
        var apkUrl = json.optString("apkUrl", "").trim()
        // An empty, unparsable or disallowed apkUrl is replaced by the fixed download address.
        // Only a non-empty one is logged.
        val allowed = try {
            isAllowedUrl(URL(apkUrl))
        } catch (e: Exception) {
            false
        }
        if (!allowed) {
            if (apkUrl.isNotEmpty()) {
                Log.w(TAG, "Ignoring apkUrl outside the allowed hosts: $apkUrl")
            }
            apkUrl = "https://www.kestrel.example/download"
        }
        val uri = Uri.parse(apkUrl)
        // Adds v=<latestVersionCode> when no v parameter is present, so latest 130 gives
        // "...?v=130".
        if (uri.getQueryParameter("v") == null) {
            apkUrl = uri.buildUpon().appendQueryParameter("v", latestVersionCode.toString()).build().toString()
        }
        val releaseNotes = json.optString("releaseNotes", "")
        val apkSha256 = if (!sha256Pattern.matches(sha256)) null else sha256
        // Negative sizes become 0, which verifyDownload treats as unknown.
        val apkSize = json.optLong("apkSize", 0L).coerceAtLeast(0L)
        return UpdateManifest(latestVersionCode, latestVersionName, minVersionCode, apkUrl, releaseNotes, apkSha256, apkSize)
    }

    @JvmStatic
    fun isBlockingDialogShowing(): Boolean = isDialogShowing() && dialogBlocking

    /**
     * Writes the high nibble, then the low one, for each byte. "and 0xff" removes sign extension,
     * so the byte 0xA7 becomes "a7".
     */
    fun toHex(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            builder.append("0123456789abcdef"[(b.toInt() and 0xff) ushr 4])
            builder.append("0123456789abcdef"[b.toInt() and 0xf])
        }
        return builder.toString()
    }

    fun trackActivities(activity: Activity) {
        // appContext is set once, even when the lifecycle callbacks are already registered.
        if (appContext == null) {
            appContext = activity.applicationContext
        }
        if (lifecycleRegistered) return
        lifecycleRegistered = true
        // Seeds resumedActivityRef only on first registration, before any resume callback has
        // arrived.
        if (!activity.isFinishing) {
            resumedActivityRef = WeakReference(activity)
        }
        try {
            activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        } catch (e: Exception) {
            lifecycleRegistered = false
            Log.w(TAG, "could not track activities", e)
        }
    }

    /** The resumed activity, else [activity], else the one that started the check, if alive. */
    @JvmStatic
    fun resolveActivity(activity: Activity?): Activity? {
        val resumed = resumedActivityRef?.get()
        if (resumed != null && isAlive(resumed)) return resumed
        if (activity != null && isAlive(activity)) return activity
        val starter = checkActivityRef?.get()
        if (starter != null && isAlive(starter)) return starter
        return null
    }

    @JvmStatic
    fun install(activity: Activity, file: File) {
        // Only the first request proceeds. The flag stays set until resetInstall, whether through
        // a timeout, a failure or success.
        if (installing) {
            Log.d(TAG, "Install already in flight; ignoring duplicate request")
            return
        }
        val applicationContext = activity.applicationContext
        registerInstallReceiver(applicationContext)
        installing = true
        installSessionTracked = false
        installSessionId = -1
        installStartedAt = System.currentTimeMillis()
        mainHandler.removeCallbacks(installTimeoutTask)
        // The timeout starts now and is restarted by trackSession once a session is known.
        mainHandler.postDelayed(installTimeoutTask, 120000L)
        messageViewRef?.get()?.text =
            "Opening the installer\nFollow any steps Android shows you. When the update is installed, Kestrel closes by itself \u2014 that's normal, not a crash: just open it again."
        progressTick = 0
        mainHandler.removeCallbacks(progressTask)
        // progressTask first fires after 450 ms. showInstallingState removes it when the installer
        // state takes over.
        mainHandler.postDelayed(progressTask, 450L)
        val packageName = activity.packageName
        // The install work runs on its own thread, with the application context and the file.
        Thread(ApkInstallTask(applicationContext, file, packageName, activity, 3)).start()
    }

    @JvmStatic
    fun installedVersionCode(context: Context): Long {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
    }

    fun isAllowedUrl(url: URL): Boolean {
        if (url.protocol.equals("https", ignoreCase = true)) {
            val host = url.host.lowercase(Locale.ROOT)
            // Example: a user-info part such as "user@" or port 8443 is rejected. Host matching
            // ignores case.
            if (host in allowedHosts && (url.port == -1 || url.port == 443) && url.userInfo == null) {
                return true
            }
        }
        return false
    }

    /**
     * Finds a committed install session of ours from the last five minutes, or -1.
     * With [abandonOthers] every other session is abandoned.
     */
    @JvmStatic
    fun findCommittedSession(context: Context, abandonOthers: Boolean): Int {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val savedSession = prefs.getInt(PREF_PENDING_INSTALL_SESSION, -1)
        // A missing timestamp reads as 0, so the age becomes huge and nothing counts as recent.
        val age = System.currentTimeMillis() - prefs.getLong(PREF_PENDING_INSTALL_AT, 0L)
        val recent = age in 0L..300000L
        val installer = context.packageManager.packageInstaller
        val sessions = try {
            installer.mySessions
        } catch (e: Exception) {
            // Returns -1 when the session list cannot be read.
            return -1
        }
        var found = -1
        for (session in sessions) {
            val sessionId = session.sessionId
            // Before API 29 the committed flag is unavailable, so only the session saved by
            // markPendingInstall can count.
            val committed = if (Build.VERSION.SDK_INT >= 29) session.isCommitted else sessionId == savedSession
            if (committed && recent) {
                // With several matches the saved session wins. Sessions [7, 9] both committed with
                // saved 9 give 9; with saved 7 they give 7. Skipped matches are never abandoned.
                if (found != -1 && sessionId != savedSession) {
                    continue
                }
                found = sessionId
                continue
            }
            // Sessions that are not recent and committed are abandoned only when abandonOthers is
            // set. Once the timestamp is older than 5 minutes, this means every session.
            if (abandonOthers) {
                try {
                    installer.abandonSession(sessionId)
                } catch (e: Exception) {
                }
            }
        }
        return found
    }

    fun buildMessageView(activity: Activity, message: String): Pair<ScrollView, TextView> {
        val text = TextView(activity)
        text.text = message
        val horizontal = dp(activity, 24)
        text.setPadding(horizontal, dp(activity, 16), horizontal, dp(activity, 8))
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
        try {
            // A failure to read the colour resource is ignored, and the default text colour stays.
            text.setTextColor(activity.getColor(2131099764))
        } catch (e: Exception) {
        }
        val scroll = ScrollView(activity)
        scroll.addView(text)
        // The scroll area has a fixed 360dp height, and long notes scroll inside it.
        scroll.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 360))
        return Pair(scroll, text)
    }

    @JvmStatic
    fun showInstallFailed() {
        // resetInstall gets false so setDialogBusy does not re-enable the buttons. They are set by
        // hand below: positive disabled, negative enabled.
        resetInstall(false)
        val dialog = dialogRef?.get() ?: return
        if (!dialog.isShowing) return
        messageViewRef?.get()?.text = dialog.context.getString(2131887183)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.isEnabled = true
    }

    fun onHostResume(activity: Activity) {
        trackActivities(activity)
        if (!installing) return
        val sessionId = installSessionId
        if (sessionId == -1) return
        // A session that still exists keeps the waiting state. A missing one goes through
        // onSessionGone for a short grace period.
        if (sessionExists(activity, sessionId)) {
            Log.d(TAG, "[UpdInstall] onHostResume: session $sessionId still with Android \u2014 waiting")
            if (installSessionTracked) {
                showInstallingState()
            }
            return
        }
        Log.d(TAG, "[UpdInstall] onHostResume: session $sessionId gone \u2014 waiting briefly for its result")
        onSessionGone()
    }

    /**
     * Records the install session handed to Android (DelayedCheckRunnable), so that a restart can
     * find it again (findCommittedSession) and the check after it can tell whether it went through.
     */
    @JvmStatic
    fun markPendingInstall(sessionId: Int, at: Long) {
        // The id is recorded even without appContext, but the preference write needs it.
        installSessionId = sessionId
        val context = appContext ?: return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong(PREF_PENDING_INSTALL_CODE, dialogManifest?.latestVersionCode ?: -1L)
            .putInt(PREF_PENDING_INSTALL_SESSION, sessionId)
            .putLong(PREF_PENDING_INSTALL_AT, at)
            .apply()
    }

    /** Android showed its install confirmation for the current session: wait for it. */
    @JvmStatic
    fun onConfirmLaunched() {
        // Reuses the original start time, so the 120-second timeout is not extended.
        trackSession(installSessionId, installStartedAt)
    }

    /** Android reported the current session installed. */
    @JvmStatic
    fun markInstalling() {
        // Recorded before the reset, which leaves the dialog unrefreshed.
        installSucceeded = true
        resetInstall(false)
    }

    /** A resumed activity becomes the one dialogs go to, and shows a result kept for it. */
    fun onActivityResumed(activity: Activity) {
        resumedActivityRef = WeakReference(activity)
        val result = pendingResult ?: return
        // Cleared before running, so the result runs once even if it stores a new pending result.
        pendingResult = null
        result(activity)
    }

    @JvmStatic
    fun maybeCheck(activity: Activity) {
        if (System.currentTimeMillis() - lastCheckAt < RESUME_CHECK_WINDOW_MS) return
        startCheck(activity, manual = false, resumeOnly = false)
    }

    /** Raises the lowest accepted build; values of 100 or less count as 101. */
    @JvmStatic
    fun raiseVersionFloor(code: Long?) {
        // Null and 90 both give 101. With a stored floor of 120, a value of 130 raises it to 130,
        // while 110 leaves 120 but still posts FloorChangedTask(110).
        val floor = code?.takeIf { it > 100L } ?: 101L
        synchronized(this) {
            if (floor > versionFloor) {
                versionFloor = floor
            }
        }
        mainHandler.post(FloorChangedTask(floor))
    }

    /** GroupChatCallback's name for onCheckResult (a result kept until an activity resumed). */
    @JvmStatic
    fun checkForUpdate(activity: Activity?, manifest: UpdateManifest?, manual: Boolean, pending: VersionStamp?) =
        onCheckResult(activity, manifest, manual, pending)

    // Second names its callers use (first-commit names), session 3 tasksAL

    /** [lock] (the same object) under the name FragmentUpdateTask synchronizes on. */
    @JvmField
    val cleanupLock = lock

    /**
     * The members from here to the end are second names that forward to, or expose, the members
     * above, with no logic of their own.
     */
    @JvmStatic
    fun apkVersionCode(context: Context, file: File): Long? = archiveVersionCode(context, file)

    @JvmStatic
    fun fetchLatestInfo(): UpdateManifest = fetchManifest()

    @JvmStatic
    fun pendingSessionId(context: Context, abandonOthers: Boolean): Int = findCommittedSession(context, abandonOthers)

    @JvmStatic
    fun resetUpdateState(context: Context) = abandonSessions(context)
    // Second names its callers use (first-commit names)
    @JvmStatic
    fun resetInstallState(refreshDialog: Boolean) = resetInstall(refreshDialog)

    @JvmStatic
    fun findLiveActivity(activity: Activity?): Activity? = resolveActivity(activity)

    @JvmStatic
    fun startInstall(activity: Activity, file: File) = install(activity, file)

    @JvmStatic
    fun readApkVersionCode(context: Context, file: File): Long? = archiveVersionCode(context, file)

    @JvmStatic
    fun scheduleIdleCheck() = scheduleSessionCheck()

    @JvmStatic
    fun keepWaiting() = scheduleSessionCheck()

    @JvmStatic
    fun isForcedDialogShowing(): Boolean = isBlockingDialogShowing()

    @JvmStatic
    fun onNavigation(activity: Activity) = maybeCheck(activity)

    @JvmStatic
    fun updateServerFloor(code: Long?) = raiseVersionFloor(code)

    @JvmStatic
    fun onInstalled() = markInstalling()

    @JvmStatic
    fun onSessionEnded() = onSessionGone()

    val pollTask get() = refreshTask

    /**
     * Reads and writes resumedActivityRef directly, so setting it changes which activity
     * resolveActivity tries first.
     */
    var activityRef: WeakReference<Activity>?
        get() = resumedActivityRef
        set(value) {
            resumedActivityRef = value
        }

    @JvmField
    val idleTask = taskRunner
}
