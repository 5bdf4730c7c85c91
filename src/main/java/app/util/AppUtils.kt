package app.util

import android.content.Context
import java.io.File

object AppUtils {
    /** Deletes the crash file (filesDir/last_crash.txt) once its log has been shown. */
    @JvmStatic
    fun discardCrashLog(context: Context) {
        File(context.applicationContext.filesDir, "last_crash.txt").delete()
    }
}
