/*
 * Collects UserRepository.mapMeFlow in the caller's coroutine, handing each value to a
 * FragmentFlowCollector for this fragment with argument 1.
 */
package app.map

import kotlinx.coroutines.CoroutineScope

import com.plugin.ui.map.MapSettingsFragment

import app.backup.UserRepository

class CollectStateSuspend(private val fragment: MapSettingsFragment) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
   UserRepository.mapMeFlow.collect(FragmentFlowCollector(fragment, 1))
}
}
