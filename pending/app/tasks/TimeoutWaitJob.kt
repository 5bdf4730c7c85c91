package app.tasks

import android.os.SystemClock
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Waits while [mid] stays in the repository's overrides, until [timeoutSeconds]
 * pass without [condition] reporting activity. Without a condition it simply
 * waits [timeoutSeconds]. Afterwards the override is dropped and, if it was
 * still there, the refresh counter is bumped.
 */
internal suspend fun timeoutWaitJob(
    condition: (() -> Boolean)?,
    timeoutSeconds: Int,
    cache: MessageRepository,
    mid: String,
) {
    if (condition == null) {
        delay(timeoutSeconds * 1000L)
    } else {
        val quietMs = timeoutSeconds * 1000L
        // Absolute deadline: with timeoutSeconds 5 at 1000 ms elapsed, it is 6000.
        var quietSince = SystemClock.elapsedRealtime() + quietMs
        // The loop also ends once the override is removed elsewhere.
        while (cache.decryptedOverrides.containsKey(mid)) {
            val now = SystemClock.elapsedRealtime()
            // Activity pushes the deadline back; otherwise stop once it has passed.
            if (condition.invoke()) {
                quietSince = now + quietMs
            } else if (now >= quietSince) {
                break
            }
            // Polls at most every 500 ms and never with zero; 200 ms left waits 200.
            delay(minOf(500L, (quietSince - now).coerceAtLeast(1L)))
        }
    }
    // The counter is bumped only if the entry was still there.
    if (cache.decryptedOverrides.remove(mid) != null) {
        cache.refreshCount.update { it + 1 }
    }
}
