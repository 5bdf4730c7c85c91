/*
 * Keeps a finished check's manifest, manual flag and pending stamp until an activity is available,
 * then forwards all three with that activity to UpdateChecker.onCheckResult.
 */
package app.coroutine

import android.app.Activity
import app.update.UpdateChecker
import app.update.UpdateManifest
import app.update.VersionStamp

/**
 * The outcome of an update check that finished with no screen to show it on; it is shown on the
 * next resumed activity (UpdateChecker.onActivityResumed).
 */
class PendingResultTask(
    private val manifest: UpdateManifest?,
    private val manual: Boolean,
    private val pending: VersionStamp?,
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        UpdateChecker.onCheckResult(activity, manifest, manual, pending)
    }
}
