package app.crash

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import app.settings.AppFlags
import kotlin.jvm.internal.Ref.BooleanRef as HoldState
import app.ui.dialog.InsetDialogBuilder
import app.ui.support.AppActivity
import app.util.AppUtils
import com.plugin.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the persisted crash log and, if it holds a log, shows it in a dialog. Without a log it may
 * show a short toast, records the crash timestamp as handled and sets the handled flag.
 * Any failure while loading means there is nothing to do; a failure while showing the dialog is
 * swallowed here.
 */
class CrashLogDialogTask(
    private val activity: AppActivity,
    private val appContext: Context,
) {
    /**
     * The load runs on the IO dispatcher, so the activity check below runs after resuming, when
     * the activity may have finished during the load.
     */
    suspend operator fun invoke() {
        // Load the log on the IO dispatcher; a failed load means there is nothing to do.
        val crash = runCatching {
            withContext(Dispatchers.IO, CrashLogLoader(appContext, null) as suspend CoroutineScope.() -> TimedFlag)
        }.getOrNull() ?: return

        // A finishing / destroyed activity has no window to attach a dialog to.
        if (activity.isFinishing || activity.isDestroyed) return
        // A non-null log takes the dialog path and returns, so the toast, the stored timestamp and
        // the flag below apply only when there is no log.
        val text = crash.log
        if (text != null) {
            val timestamp = crash.timestamp
            // Captured once: the dismiss listener and the failure path use the application context
            // rather than the activity.
            val applicationContext = activity.applicationContext
            runCatching {
                // Sizes below are dp converted to pixels. At density 2.0, 10 dp gives 20 px and
                // the 300 dp box gives 600 px.
                val dp = activity.resources.displayMetrics.density
                // Header: a short line describing what happened.
                val header = TextView(activity).apply {
                    setText(activity.getString(R.string.crash_log_header))
                    setTextColor(activity.getColor(2131099765))
                    textSize = 13f
                    setPadding(0, 0, 0, (10 * dp).toInt())
                }
                // The log itself, in a fixed-height selectable monospace box so long stacks scroll.
                val logView = TextView(activity).apply {
                    setText(text)
                    typeface = Typeface.MONOSPACE
                    textSize = 11f
                    setTextColor(activity.getColor(R.color.bg_secondary))
                    setTextIsSelectable(true)
                    val pad = (10 * dp).toInt()
                    setPadding(pad, pad, pad, pad)
                    setBackgroundColor(activity.getColor(R.color.bg_color))
                }
                val logScroll = ScrollView(activity).apply {
                    addView(logView)
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (300 * dp).toInt())
                }
                val content = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding((20 * dp).toInt(), (8 * dp).toInt(), (20 * dp).toInt(), 0)
                    addView(header)
                    addView(logScroll)
                }

                // Title + the crash log as a custom scrollable view, with "Copy" / "OK" actions below.
                val dialog = InsetDialogBuilder(activity)
                    .withTitleRes(2131886511)
                    .withCustomView(content)
                    .withNegativeButtonRes(R.string.download_log_copy, null)
                    .withPositiveButtonRes(R.string.download_log_ok, null)
                    .build().apply {
                        // Tapping outside does not dismiss the notice.
                        setCanceledOnTouchOutside(false)
                        val state = HoldState()
                        val observer = PopupDismissObserver(state, this)
                        // The observer is registered for the dialog's lifetime and always
                        // unregistered on dismiss, so the registry keeps none past this dialog.
                        activity.dismissRegistry.register(observer)
                        setOnDismissListener {
                            activity.dismissRegistry.unregister(observer)
                            // If state.held is true at dismiss, the log is kept and the timestamp
                            // call is skipped.
                            if (!state.element) {
                                AppUtils.discardCrashLog(applicationContext)
                                CrashLog.markHandled(applicationContext, timestamp)
                            }
                        }
                        // Buttons are looked up once the dialog is shown. Setting the listener
                        // directly replaces the default handler, so tapping Copy leaves the dialog
                        // open.
                        setOnShowListener {
                            // Copy puts the log on the clipboard.
                            getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
                                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                cm.setPrimaryClip(ClipData.newPlainText("info log", text))
                            }
                        }
                        show()
                    }
            }.onFailure {
                // Building / showing the notice must never break startup.
                AppUtils.discardCrashLog(applicationContext)
                // This mirrors the unheld-dismiss path, so a notice that could not be shown ends
                // the same way as one that was dismissed.
                CrashLog.markHandled(applicationContext, timestamp)
            }
            return
        }

        // A crash without a log gets only a toast. The toast is skipped when toasts are
        // suppressed, and a failure to show it is ignored.
        if (crash.hadCrash && !AppFlags.suppressToasts) {
            runCatching { Toast.makeText(activity, 2131887175, Toast.LENGTH_LONG).show() }
        }

        // Remember the newest crash timestamp that has been handled.
        val timestamp = crash.timestamp
        // Zero or less means there is no timestamp. The stored value only moves forward: with 500
        // stored, 400 is ignored and 700 replaces it.
        if (timestamp > 0L) {
            runCatching {
                val prefs = appContext.applicationContext
                    .getSharedPreferences("crash_log", Context.MODE_PRIVATE)
                if (timestamp > prefs.getLong("last_exit_ts", 0L)) {
                    prefs.edit().putLong("last_exit_ts", timestamp).apply()
                }
            }
        }
        // This is set on every no-log path, even when no timestamp is stored.
        CrashLog.checked = true
    }
}
