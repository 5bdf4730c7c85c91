package app.map

import com.plugin.ui.map.MapSettingsFragment

import app.backup.UserRepository

internal suspend fun collectStateSuspend(fragment: MapSettingsFragment) {
   // Returns only when the flow completes or the coroutine is cancelled.
   UserRepository.mapMeFlow.collect(FragmentFlowCollector(fragment, 1))
}
