/*
 * Waits delayMs, then clears the fragment's location-pending flag and calls
 * MapFragment.stopSpinnerIfIdle.
 */
package app.tasks

import com.plugin.ui.fragments.MapFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun kotlinx.coroutines.CoroutineScope.clearLocationPendingAfterDelay(delayMs: Long, fragment: MapFragment) {
    launch {
        delay(delayMs)
        fragment.locationPending = false
        MapFragment.stopSpinnerIfIdle(fragment)
    }
}
