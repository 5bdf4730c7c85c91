/*
 * For each FullRefresh event from the view model, asks for one GPS fix sent to the shared
 * listener; other events do nothing.
 */
package app.tasks

import android.location.LocationManager
import com.plugin.ui.fragments.MapFragment

suspend fun MapFragment.collectLocationEvents() {
    getViewModel().refreshEvents.collect { event ->
        when (event) {
            is MapRefreshEvent.FullRefresh -> requireContext().getSystemService(LocationManager::class.java)?.requestSingleUpdate(
                LocationManager.GPS_PROVIDER,
                app.location.LocationListenerHolder.listener,
                null
            )
        }
    }
}
