/*
 * Sends a reveal request for a single viewer, then reports the outcome on the map. A successful
 * response refreshes the reporter's reveal state. While the fragment is added, it also redraws the
 * map and asks for location permission. Any other outcome shows a message: the network-error text
 * when there was no response, otherwise the server's message with a fallback.
 */
package app.tasks

import app.location.LocationReporter
import com.plugin.R
import com.plugin.data.MapRepo
import com.plugin.data.RevealRequest
import com.plugin.ui.fragments.MapFragment

/**
 * Shares the own location back with [viewerId] after their mutual request was accepted
 * (LocationShareConfirmListener), at the interval they asked for. As the share sheet's start
 * (mapStartReveal) does, an owed stop is settled first; without that the request is not sent.
 */
suspend fun shareLocationBack(fragment: MapFragment, viewerId: Int, intervalSec: Int) {
    val request = RevealRequest(viewerIds = listOf(viewerId), intervalSec = intervalSec)
    val response = if (LocationReporter.shouldStopSharing()) {
        try {
            MapRepo.api.startReveal(request)
        } catch (e: Exception) {
            // A thrown call becomes null, which later selects the network-error text.
            null
        }
    } else {
        null
    }
    if (response?.isSuccessful == true) {
        LocationReporter.refreshReveal()
        if (fragment.isAdded) {
            fragment.refreshMap(0L)
            // A share needs fixes to send: location permission is asked for when it is missing.
            fragment.requestLocationPermission()
        }
        return
    }
    if (!fragment.isAdded) return
    fragment.showMessage(
        if (response == null) fragment.getString(R.string.network_error)
        else MapRepo.messageOf(response, fragment.getString(R.string.reveal_start_failed)),
    )
}
