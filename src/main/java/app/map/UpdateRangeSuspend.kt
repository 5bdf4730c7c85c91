/*
 * Builds a JSON body with map_min_range_km and map_max_range_km set to null and sends it via
 * putMapMeRaw. handleMeResponse then processes the result, with no callback.
 */
package app.map

import kotlinx.coroutines.CoroutineScope

import com.plugin.data.MapRepo
import com.plugin.ui.map.MapSettingsFragment

import app.backup.UserRepository

class UpdateRangeSuspend(private val fragment: MapSettingsFragment) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
   val body = MapRepo.jsonBody(Pair("map_min_range_km", null), Pair("map_max_range_km", null))
   val resp = UserRepository.putMapMeRaw(body)
   MapSettingsFragment.handleMeResponse(fragment, resp, null)
}
}
