package app.location

import com.plugin.data.MapRepo

/**
 * Stops all reveals and clears the owed stop only on a successful response, and only if no newer
 * stop was staged while the call was running. A rejected or throwing call leaves it owed.
 */
class StopRevealsWithResetTask {
    /** True iff the stop was sent and acked. */
    suspend operator fun invoke(): Boolean {
        // Sample the owed stop before the call: only an ack of the state this call actually stopped
        // may clear it.
        val staged = LocationReporter.stopOwedUntil
        val acked = try {
            MapRepo.api.stopAllReveals().isSuccessful
        } catch (e: Exception) {
            false
        }
        // If stopOwedUntil changed during the call, it stays owed. For example, sampled 100 and
        // now 250 means it is kept.
        if (acked && LocationReporter.stopOwedUntil == staged) LocationReporter.stopOwedUntil = 0L
        return acked
    }
}
