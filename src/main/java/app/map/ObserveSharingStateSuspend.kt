package app.map

import com.plugin.ui.map.MapSettingsFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

import app.location.LocationReporter

/** Hands changes of the reporter's sharing state to the settings screen. */
internal suspend fun observeSharingStateSuspend(fragment: MapSettingsFragment) {
   // drop(1) skips the value present at subscription; repeated equal states are not passed on.
   LocationReporter.sharingState
       .drop(1)
       .distinctUntilChanged()
       .collect(FragmentFlowCollector(fragment, 0))
}
