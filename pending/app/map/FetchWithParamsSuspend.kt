package app.map

import com.plugin.ui.map.MapSettingsFragment

import app.backup.UserRepository

internal suspend fun fetchWithParamsSuspend(
   params: Map<String, Any?>,
   fragment: MapSettingsFragment,
   callback: ((Any?) -> Unit)?
) {
   // The callback may be null and is passed on unchanged.
   val resp = UserRepository.putMapMe(params)
   MapSettingsFragment.handleMeResponse(fragment, resp, callback)
}
