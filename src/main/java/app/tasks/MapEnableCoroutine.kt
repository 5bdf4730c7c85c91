/*
 * Sends a map-enable update for the current user. On success it stores the returned user and asks
 * for location permission; otherwise it restores the locked state and toasts a reason.
 */
package app.tasks

import com.plugin.R
import com.plugin.data.MapRepo
import com.plugin.ui.fragments.MapFragment

// Turns the map on for the current user and updates the fragment with the result.
internal suspend fun mapEnableCoroutine(fragment: MapFragment) {
    val result = try {
        MapRepo.api.putMapMe(mapOf(Pair("map_enabled", 1)))
    } catch (e: Exception) {
        null
    }
    fragment.forceShowLocked = false
    // Stops once the view is gone, which is after the flag reset but before any UI work.
    fragment.binding ?: return
    if (result != null && result.isSuccessful && result.body() != null) {
        fragment.getViewModel().setMe(result.body()!!)
        fragment.requestLocationPermission(null)
    } else {
        fragment.showLockedState(false)
        fragment.showToast(
            if (result == null) fragment.getString(R.string.couldnt_reach_server)
            else MapRepo.messageOf(result, fragment.getString(R.string.couldnt_enable_map)),
        )
    }
}
