/*
 * Calls the map API's deleteMyLocation, treating any thrown exception as no response, then lowers
 * the fragment's loading count, shows a toast chosen by the outcome and refreshes the fragment.
 */
package app.map

import kotlinx.coroutines.CoroutineScope

import com.plugin.data.MapRepo
import com.plugin.ui.map.MapSettingsFragment

class DeleteMyLocationSuspend(private val fragment: MapSettingsFragment) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
   val resp = try {
       MapRepo.api.deleteMyLocation()
   } catch (e: Exception) { null }
   fragment.adjustLoading(-1)
   // Once the view binding is gone, no toast is shown and no refresh happens.
   fragment.binding ?: return
   val msg = when {
       resp?.isSuccessful == true -> fragment.getString(2131886293)
       resp == null -> fragment.getString(2131886199)
       else -> MapRepo.messageOf(resp, fragment.getString(2131886231))
   }
   fragment.showToast(msg)
   fragment.refreshMe()
}
}
