/*
 * Stops one reveal by its id, then reloads perk tiers whether or not the call succeeded.
 */
package app.map

import kotlinx.coroutines.CoroutineScope

import com.plugin.data.MapRepo
import com.plugin.ui.map.MapSettingsFragment

class StopRevealSuspend(private val revealId: Int, private val fragment: MapSettingsFragment) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
   val resp = try {
       MapRepo.api.stopReveal(revealId)
   } catch (e: Exception) { null }
   // Only failures show a toast: a thrown exception gives a fixed string, and an error response
   // gives MapRepo.messageOf with a fallback string.
   if (resp?.isSuccessful != true) {
       val msg = if (resp == null) fragment.getString(2131886199)
       else MapRepo.messageOf(resp, fragment.getString(2131886231))
       fragment.showToast(msg)
   }
   fragment.loadPerkTiers()
}
}
