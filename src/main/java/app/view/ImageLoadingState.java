package app.view;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import java.util.List;

/**
 * The API 30 process-exit lookup that CompatHelper.buildExitReport calls after its SDK check, kept in a class of
 * its own so that older devices never load it.
 */
public final class ImageLoadingState {
    private ImageLoadingState() {
    }

    /** Every exit record the platform keeps for the package, newest first. */
    public static List<ApplicationExitInfo> getHistoricalProcessExitReasons(ActivityManager manager, String packageName) {
        return manager.getHistoricalProcessExitReasons(packageName, 0, 0);
    }
}
