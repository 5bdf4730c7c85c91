package app.location

import com.plugin.data.MapRepo

/**
 * Fetches the live reveal set and hands it to [LocationReporter.onRevealSharesChanged].
 * The fetch only runs when `LocationReporter.shouldStopSharing()` allows it.
 */
class FetchRevealsTask {
    suspend operator fun invoke() {
        if (!LocationReporter.shouldStopSharing()) return
        // A thrown call is treated like a failed response, so nothing is applied.
        val response = try {
            MapRepo.api.reveals()
        } catch (e: Exception) {
            null
        }
        // A snapshot that arrives while a stop-all is still owed is discarded.
        if (response != null && response.isSuccessful && LocationReporter.stopOwedUntil == 0L) {
            // The body may be null here and is passed on as is.
            LocationReporter.onRevealSharesChanged(response.body())
        }
    }
}
