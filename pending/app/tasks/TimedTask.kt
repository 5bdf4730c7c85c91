package app.tasks

import android.app.Activity
import app.update.UpdateChecker

/**
 * The update checker's timers, run on UpdateChecker.mainHandler: 5 install timeout, 6 the
 * "opening the installer" progress dots, 7 the periodic check while a screen is resumed, 8 an
 * install session that went away without a result, 9 the install session check.
 */
class TimedTask(private val kind: Int) : Runnable {

    override fun run() {
        val checker = UpdateChecker
        when (kind) {
            // After 120 s the dialog lets the user leave the install.
            5 -> checker.showInstallingState()
            6 -> {
                if (!checker.installing || checker.installSessionTracked) return
                checker.progressTick++
                val view = checker.messageViewRef?.get()
                if (view != null) {
                    val rest = view.text.toString().substringAfter('\n', "")
                    view.text = "Opening the installer" + ".".repeat(checker.progressTick % 4) + "\n" + rest
                }
                checker.mainHandler.postDelayed(this, 450L)
            }
            7 -> {
                val activity: Activity = checker.resolveActivity(null) ?: return
                checker.startCheck(activity, false, false)
                checker.mainHandler.postDelayed(this, 300_000L)
            }
            // No result came for a session that is gone: the install did not happen.
            8 -> if (checker.installing && checker.sessionGoneAt != 0L) checker.resetInstall(true)
            9 -> {
                if (!checker.installing || checker.installSessionId == -1) return
                val context = checker.appContext ?: return
                if (checker.sessionExists(context, checker.installSessionId)) checker.scheduleSessionCheck()
                else checker.onSessionGone()
            }
        }
    }
}
