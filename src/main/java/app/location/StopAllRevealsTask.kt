package app.location

import com.plugin.data.MapRepo

/**
 * Stops all reveals. Best-effort: returns whether the call was acked; an exception counts as not acked.
 */
class StopAllRevealsTask {
    /**
     * Unlike the reset variant, this never touches stopOwedUntil, whatever the result.
     */
    suspend operator fun invoke(): Boolean = try {
        MapRepo.api.stopAllReveals().isSuccessful
    } catch (e: Exception) {
        false
    }
}
