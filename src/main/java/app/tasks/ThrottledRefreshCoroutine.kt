/*
 * Waits the longer of two delays, for example 300 and 500 ms give 500, then either marks a poll as
 * pending or starts a load.
 */
package app.tasks

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun throttledRefreshCoroutine(delayMillis: Long, otherDelayMillis: Long, target: MapViewModel) {
    val d = Math.max(delayMillis, otherDelayMillis)
    if (d > 0) delay(d)
    // While a tracked load is already running, only the pending flag is set, so no second load
    // overlaps it.
    if (target.trackRemovedIds) {
        target.pollPending = true
    } else {
        val forced = target.forcedRefresh
        target.forcedRefresh = false
        target.trackRemovedIds = true
        target.viewModelScope.launch { target.loadPeople(forced) }
    }
}
