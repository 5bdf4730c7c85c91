/*
 * Sends the given params through UserRepository.putMapMe, then hands the response and the optional
 * callback to MapSettingsFragment.handleMeResponse for this fragment.
 */
package app.map

import kotlinx.coroutines.CoroutineScope

import com.plugin.ui.map.MapSettingsFragment

import app.backup.UserRepository

class FetchWithParamsSuspend(
   private val params: Map<String, Any?>,
   private val fragment: MapSettingsFragment,
   private val callback: ((Any?) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
   val resp = UserRepository.putMapMe(params)
   MapSettingsFragment.handleMeResponse(fragment, resp, callback)
}
}
