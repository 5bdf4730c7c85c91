package app.location

import com.plugin.data.MapMeDto
import com.plugin.data.MapRepo

/**
 * Fetches the map settings of the signed-in user and hands them to [LocationReporter.applySettings].
 * Any exception is swallowed so a failed fetch leaves the current settings in place.
 */
class FetchMapMeTask {
    suspend operator fun invoke() {
        try {
            val response = MapRepo.api.getMapMe()
            val dto: MapMeDto? = response.body()
            // Both a 2xx status and a non-null body are required. A missing body leaves the
            // settings unchanged.
            if (response.isSuccessful && dto != null) {
                LocationReporter.applySettings(dto)
            }
        } catch (e: Exception) {
        }
    }
}
