package app.map

import com.plugin.data.MapRepo
import com.plugin.ui.map.MapSettingsFragment

internal suspend fun deleteMyLocationSuspend(fragment: MapSettingsFragment) {
   val resp = try {
       MapRepo.api.deleteMyLocation()
   } catch (e: Exception) { null }
   // The loading count drops before the binding check, so it is released even after the view is
   // gone.
   fragment.adjustLoading(-1)
   fragment.binding ?: return
   val msg = when {
       resp?.isSuccessful == true -> fragment.getString(2131886293)
       resp == null -> fragment.getString(2131886199)
       else -> MapRepo.messageOf(resp, fragment.getString(2131886231))
   }
   fragment.showToast(msg)
   fragment.refreshMe()
}
