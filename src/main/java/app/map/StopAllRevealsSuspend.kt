/*
 * Asks the API to stop all reveals, then reloads perk tiers whatever the outcome.
 */
package app.map

import kotlinx.coroutines.CoroutineScope

import com.plugin.data.MapRepo
import com.plugin.ui.map.MapSettingsFragment

import app.location.LocationReporter

/** On failure the stop is remembered locally as still owed. */
class StopAllRevealsSuspend(private val fragment: MapSettingsFragment) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
   val resp = try {
       MapRepo.api.stopAllReveals()
   } catch (e: Exception) { null }
   // On success the reporter's state is reset. On failure or exception, the current time is saved
   // as the owed stop, the reporter gets null shares and a toast is shown.
   if (resp?.isSuccessful == true) {
       LocationReporter.resetState()
   } else {
       LocationReporter.saveStopOwed(System.currentTimeMillis())
       LocationReporter.onRevealSharesChanged(null)
       fragment.showToast(fragment.getString(2131886229))
   }
   fragment.loadPerkTiers()
}
}
