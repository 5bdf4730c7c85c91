/*
 * Keeps process-wide crash state in volatile fields that other threads set and read. It writes one
 * crash file, which each write replaces, and records the last exit timestamp already reported in
 * the crash_log preferences.
 */
package app.crash

import android.content.Context
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The crash file, filesDir/last_crash.txt: CrashHandler writes it on an uncaught exception, and on
 * the next start MainActivity shows it once (showCrashLogDialogIfAny, CrashLogLoader).
 */
object CrashLog {
    /** Set once PlugInApp has installed CrashHandler. */
    @JvmField
    @Volatile
    var installed = false

    /** Where the crash file goes (filesDir), set by PlugInApp. */
    @JvmField
    @Volatile
    var dir: File? = null

    /** Set once this process has looked for a crash log to show. */
    @JvmField
    @Volatile
    var checked = false

    /** Writes the thread and stack trace of an uncaught exception, replacing an older log. */
    @JvmStatic
    fun write(thread: Thread, throwable: Throwable) {
        // Until dir is set, a crash is not written at all.
        val dir = dir ?: return
        val trace = StringWriter()
        throwable.printStackTrace(PrintWriter(trace))
        // Locale.US keeps the digits ASCII, and Z adds the zone offset, such as +0100.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(Date())
        File(dir, "last_crash.txt").writeText("Time: $time\nThread: ${thread.name}\n\n$trace", Charsets.UTF_8)
    }

    /** Records the exit at timestamp as seen, so its report is not shown again. */
    @JvmStatic
    fun markHandled(context: Context, timestamp: Long) {
        if (timestamp <= 0L) return
        val prefs = context.applicationContext.getSharedPreferences("crash_log", Context.MODE_PRIVATE)
        // Only a later timestamp is stored, so marking an older exit never moves the mark back;
        // zero and negative timestamps are already dropped above.
        if (timestamp > prefs.getLong("last_exit_ts", 0L)) {
            prefs.edit().putLong("last_exit_ts", timestamp).apply()
        }
    }
}

/** Shows the crash log left by the last run, if any, over activity (CrashLogDialogTask). */
suspend fun Context.showCrashLogDialogIfAny(activity: app.ui.support.AppActivity) {
    // Builds the dialog task and invokes it at once, suspending until it returns.
    CrashLogDialogTask(activity, this)()
}
