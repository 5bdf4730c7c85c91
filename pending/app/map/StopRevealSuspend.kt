package app.map

import com.plugin.data.MapRepo
import com.plugin.ui.map.MapSettingsFragment

internal suspend fun stopRevealSuspend(revealId: Int, fragment: MapSettingsFragment) {
   val resp = try {
       MapRepo.api.stopReveal(revealId)
   } catch (e: Exception) { null }
   // Only failures are shown; a null response means the call threw.
   if (resp?.isSuccessful != true) {
       val msg = if (resp == null) fragment.getString(2131886199)
       else MapRepo.messageOf(resp, fragment.getString(2131886231))
       fragment.showToast(msg)
   }
   fragment.loadPerkTiers()
}
