/*
 * Only network arrival is handled; losing a network starts nothing.
 */
package app.location

import android.net.ConnectivityManager
import android.net.Network
import app.bubble.TaskRunner

/**
 * LocationReporter's network callback: when a network comes up, the main thread runs
 * [TaskRunner] job [defaultKind], which retries an owed stop or resends the last fix of a live
 * share.
 */
class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
    companion object {
        @JvmField
        val defaultKind = 3
    }

    override fun onAvailable(network: Network) {
        // A new TaskRunner is posted per call, so each network that comes up queues its own run.
        LocationReporter.mainHandler.post(TaskRunner(defaultKind))
    }
}
