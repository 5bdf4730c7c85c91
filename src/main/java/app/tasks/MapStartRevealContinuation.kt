/*
 * Starts a location reveal for a share sheet and applies the outcome. The request is sent only
 * when LocationReporter.shouldStopSharing() is true, and a thrown exception becomes a null
 * response, later shown as a network error. A successful start clears an owed stop due at or
 * before the deadline. If the sheet is detached, only the reveal state refreshes. Otherwise
 * success shows a viewer-count message and asks for notification permission when fine location is
 * granted, or for location permissions when it is not, while failure resets the reveal state.
 */
package app.tasks

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.image.PermissionHelper
import app.location.LocationReporter
import com.plugin.R
import com.plugin.data.MapRepo
import com.plugin.data.RevealRequest

internal suspend fun mapStartReveal(request: RevealRequest, owner: LocationShareSheet, deadline: Long) {
    val response = if (LocationReporter.shouldStopSharing()) {
        try {
            MapRepo.api.startReveal(request)
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }

    // Cleared before the detached check, so every outcome ends the revealing flag.
    owner.revealing = false
    if (response?.isSuccessful == true) {
        val owed = LocationReporter.stopOwedUntil
        // A zero owed time means no stop is owed; a stop owed past the deadline is kept.
        if (owed != 0L && owed <= deadline) {
            LocationReporter.saveStopOwed(0L)
        }
    }

    // The sheet is no longer attached; only refresh the reveal state after a successful start.
    if (owner.isAttached.not()) {
        if (response?.isSuccessful == true) LocationReporter.refreshReveal()
        return
    }

    val result = response?.body()
    if (response?.isSuccessful == true && result != null) {
        val message = if (result.skipped.isNotEmpty()) {
            owner.getString(R.string.reveal_start_result_skipped, result.viewers, result.skipped.size)
        } else {
            owner.getString(R.string.reveal_start_result_all, result.viewers)
        }
        owner.showMessage(message)
        owner.revealTargets.clear()
        owner.refreshRevealState()
        owner.refreshUi()

        val context = owner.context ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestNotificationPermission(context, owner.notificationLauncher)
        } else {
            PermissionHelper.requestLocationPermissions(owner, owner.locationLauncher)
        }
    } else {
        owner.resetRevealState()
        owner.showMessage(
            if (response == null) owner.getString(R.string.network_error)
            else MapRepo.messageOf(response, owner.getString(R.string.reveal_start_failed)),
        )
    }
}
