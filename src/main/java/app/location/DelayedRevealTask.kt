package app.location

import android.os.SystemClock
import kotlinx.coroutines.delay

/**
 * Sleeps until [deadline] (on the [SystemClock.elapsedRealtime] timeline), clamped to ≥ 0 so an
 * already-past deadline only waits the fixed margin, then refreshes the reveal data.
 */
class DelayedRevealTask(private val deadline: Long) {
    suspend operator fun invoke() {
        // With the deadline 200 ms ahead, the wait is 1700 ms. With a past deadline, it is 1500
        // ms.
        val wait = (deadline - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
        delay(wait + 1500L)
        LocationReporter.refreshReveal()
    }
}
