/*
 * Routes activity lifecycle events by the constructor's kind. Resume and destroy go to
 * UpdateChecker for kind 1, start and stop go to LocationReporter for kind 0, and every other
 * callback or kind does nothing.
 */
package app.location

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.update.UpdateChecker

/**
 * Activity lifecycle callbacks; kind 1 keeps the update checker's resumed activity (UpdateChecker
 * .trackActivities). Kind 0 is LocationReporter's.
 */
class LifecycleCallbacks(private val kind: Int) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        if (kind == 1) UpdateChecker.onActivityResumed(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only destroying the tracked activity clears the reference, so another activity ending
        // leaves it in place.
        if (kind == 1 && UpdateChecker.resumedActivityRef?.get() === activity) UpdateChecker.resumedActivityRef = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // Kind 0: the app's foreground state (PlugInApp.initialized, set by the callbacks
        // registered before these) may have changed.
        if (kind == 0) LocationReporter.onPluginActiveChanged()
    }
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        // Stop triggers the same check as start, so leaving the foreground is noticed too.
        if (kind == 0) LocationReporter.onPluginActiveChanged()
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
