/*
 * Asks the server to end all reveal shares, then shuts the location service down whatever the
 * result. A failed request is saved with its time and reported to the user.
 */
package app.location

import android.app.Service
import android.widget.Toast
import com.plugin.R
import com.plugin.data.MapRepo
import com.plugin.location.RevealLocationService

class StopRevealsTask(
    private val service: RevealLocationService,
) {
    suspend fun run() {
        // A non-success response and a thrown exception both count as failure.
        val ok = try {
            MapRepo.api.stopAllReveals().isSuccessful
        } catch (_: Exception) {
            false
        }
        if (ok) {
            LocationReporter.resetState()
        } else {
            // remember when the stop failed and tell the user
            LocationReporter.saveStopOwed(System.currentTimeMillis())
            LocationReporter.onRevealSharesChanged(null)
            runCatching {
                Toast.makeText(service.applicationContext, R.string.reveal_stop_failed, Toast.LENGTH_LONG)
                    .show()
            }
        }
        // stopSelf still runs if removing the foreground notification throws.
        try {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } catch (_: Exception) {
        }
        service.stopSelf()
    }
}
