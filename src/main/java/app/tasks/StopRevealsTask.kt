/*
 * Asks the API to stop all location reveals; on success it resets LocationReporter, otherwise it
 * records when the stop became owed, passes null to onRevealSharesChanged and shows an error, and
 * in both cases refreshes the sheet.
 */
package app.tasks

import app.location.LocationReporter
import com.plugin.R
import com.plugin.data.MapRepo

class StopRevealsTask(
    private val owner: LocationShareSheet
) {

    suspend fun run() {
        // Stop all active location reveals via API
        val response = try {
            MapRepo.api.stopAllReveals()
        } catch (e: Exception) {
            null
        }

        if (response?.isSuccessful == true) {
            LocationReporter.resetState()
        } else {
            LocationReporter.saveStopOwed(System.currentTimeMillis())
            LocationReporter.onRevealSharesChanged(null)
            owner.showMessage(owner.getString(R.string.toast_couldnt_stop_sharing))
        }

        owner.updateUi()
    }
}
