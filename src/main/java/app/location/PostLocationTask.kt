package app.location

import android.os.SystemClock
import com.plugin.data.LocationFixRequest
import com.plugin.data.MapRepo

/**
 * POSTs [location] and, only on a successful response, records it together with the time it was
 * sent. A throwing call or a rejected fix leaves the previous record untouched.
 */
class PostLocationTask(private val location: FixSnapshot) {
    suspend operator fun invoke() {
        val response = try {
            MapRepo.api.postLocation(
                LocationFixRequest(location.latitude, location.longitude, location.accuracyMeters)
            )
        } catch (e: Exception) {
            null
        }
        // A thrown exception and a non-2xx response both return here, leaving the last recorded
        // location and time unchanged.
        if (response == null || !response.isSuccessful) return
        LocationReporter.lastLocation = location
        // The time is taken after the response arrives, on the elapsedRealtime clock.
        LocationReporter.lastLocationTime = SystemClock.elapsedRealtime()
    }
}
