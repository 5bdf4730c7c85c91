package app.tasks

import com.plugin.data.RetrofitClient
import com.plugin.ui.MainActivity
import app.location.LocationReporter
import java.util.concurrent.CancellationException

/**
 * Waits for the location reporter to stop, asks the server to log out and
 * then forces the local logout.
 */
internal suspend fun MainActivity.logoutAndExit() {
    // Let the location reporter wind down first, waiting at most 3 s.
    LocationReporter.waitForStop(timeoutMs = 3_000L)
    try {
        RetrofitClient.getInstance().logout()
    } catch (e: CancellationException) {
        // Re-thrown so coroutine cancellation keeps propagating.
        throw e
    } catch (_: Exception) {
        // Ignore — the local logout below runs anyway.
    }
    // Runs whether the server call succeeded or failed. Only cancellation skips the local logout.
    MainActivity.forceLogout(this)
}
