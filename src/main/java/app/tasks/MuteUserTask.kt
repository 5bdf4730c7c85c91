/*
 * Sets busy, sends one mute request, writes a user-facing message for the outcome, clears busy,
 * then reports success to the caller.
 */
package app.tasks

import com.plugin.data.AdminMuteRequest

/** Mutes a user for [minutes] (0 lifts the mute) and reports the outcome through [onResult]. */
class MuteUserTask(
    private val viewModel: AdminViewModel,
    private val userId: Int,
    private val minutes: Int,
    private val onResult: (Boolean) -> Unit,
) {
    suspend fun run() {
        viewModel.busyState.value = true
        var ok = false
        try {
            val response = viewModel.api.adminMuteUser(AdminMuteRequest(userId, minutes))
            ok = response.isSuccessful
            viewModel.messageState.value = when {
                !ok && response.code() == 403 -> "⚠ Can't mute an admin account"
                !ok -> "Mute failed (HTTP ${response.code()})"
                minutes == 0 -> "✓ Unmuted"
                // Whole hours are shown in hours: 120 gives "Muted for 2h", while 90 falls through
                // to "Muted for 90 min".
                minutes % 60 == 0 -> "✓ Muted for ${minutes / 60}h"
                else -> "✓ Muted for $minutes min"
            }
        } catch (_: Exception) {
            viewModel.messageState.value = "Network error"
        }
        // Reached after a success, an error status or a caught exception, so busy is cleared in
        // each case; an exception leaves ok false.
        viewModel.busyState.value = false
        onResult(ok)
    }
}
