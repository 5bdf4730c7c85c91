/*
 * Asks the server to stop a reveal. On a thrown exception or unsuccessful response, it shows an
 * error and restores the sheet's pending result. The UI refreshes on every outcome.
 */
package app.tasks

import com.plugin.R
import com.plugin.data.MapRepo

internal suspend fun mapStopReveal(revealId: Int, owner: LocationShareSheet) {
    val response = try {
        MapRepo.api.stopReveal(revealId)
    } catch (e: Exception) {
        null
    }
    if (response == null || !response.isSuccessful) {
        val message = if (response == null) owner.getString(R.string.network_error)
        else MapRepo.messageOf(response, owner.getString(R.string.location_request_failed))

        owner.showMessage(message)

        val restore = owner.pendingResult
        if (restore != null) {
            owner.restorePending(restore.first, restore.second)
        }
    }
    owner.refreshUi()
}
