/*
 * A static-only helper; a null exception message is logged as the text null after the prefix.
 */
package app.log;

import android.util.Log;

/** Logs a caught exception as a warning: the prefix, then the exception's message. */
public final class LogHelper {

    private LogHelper() {
    }

    public static void warn(Throwable e, String prefix, String tag) {
        Log.w(tag, prefix + e.getMessage());
    }
}
