/*
 * The socket handlers ignore their JSON payload and act only through LocationReporter. The wipe
 * clears the "gp_map_reporter" preferences first, then cancels the sharing job, zeroes
 * stopOwedUntil, resets the state holders to empty values and stops location updates.
 */
package app.location

import android.content.Context
import org.json.JSONObject

/** The socket events and the local-data wipe that LocationReporter registers in init. */
object ReporterEvents {
    // The socket is signed in again: pick up a user switch, else reload the shares.
    val onReady: (JSONObject) -> Unit = {
        if (!LocationReporter.refreshUser()) {
            // Runs only when refreshUser returns false; on true, neither the settings nor the
            // shares are reloaded here.
            LocationReporter.startSharingSync()
            LocationReporter.refreshReveal()
        }
    }

    // A share expired on the server; the share list is reloaded.
    val onShareEnded: (JSONObject) -> Unit = { LocationReporter.refreshReveal() }

    // Map rights may have changed; the map settings are fetched again.
    val onRightsUpdated: (JSONObject) -> Unit = { LocationReporter.startSharingSync() }

    // Wipe: the stored settings and owed stops go, and nothing more is reported.
    val onMapLocation: (Context) -> Unit = { context ->
        context.getSharedPreferences("gp_map_reporter", Context.MODE_PRIVATE).edit().clear().apply()
        LocationReporter.sharingJob?.cancel()
        LocationReporter.stopOwedUntil = 0L
        LocationReporter.settingsState.value = null
        LocationReporter.locationState.value = null
        LocationReporter.lastLocation = null
        LocationReporter.reporterState.value = RevealState()
        LocationReporter.stopLocationUpdates(context)
    }
}
