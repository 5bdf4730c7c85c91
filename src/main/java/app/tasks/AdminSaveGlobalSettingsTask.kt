/*
 * Sends the admin's global settings to the server and reports the outcome through the view model's
 * state holders. The busy flag is raised before the request and lowered after success, an HTTP
 * failure or a caught exception alike.
 */
package app.tasks

import com.plugin.data.AdminGlobalSettings

suspend fun AdminSaveGlobalSettingsTask(
        host: AdminViewModel,
        markHeaderDm: String,
        panicRadiusMiles: Int,
        panicCooldownMin: Int,
        groupRoundMinMembers: Int,
        groupRoundMaxMembers: Int,
        groupRoundsPerDay: Int,
        profileNudgeDmTtlMinutes: Int,
        nearbyMaxGroupSizeKm: Int,
    ) {
        host.busyState.value = true
        try {
            // The header text is trimmed and sent as null when it is blank. The other values are
            // passed as given, in the positional order the settings class takes.
            val r = host.api.adminSetSettings(AdminGlobalSettings(
                panicRadiusMiles,
                panicCooldownMin,
                markHeaderDm.trim().ifBlank { null },
                groupRoundMinMembers,
                groupRoundMaxMembers,
                groupRoundsPerDay,
                profileNudgeDmTtlMinutes,
                nearbyMaxGroupSizeKm,
            ))
            if (r.isSuccessful) {
                // On success the returned settings replace the held ones, and may be null if the
                // body is empty.
                host.settingsState.value = r.body()
                host.messageState.value = "✓ Globals saved (range, cooldown, max group size ${r.body()?.maxGroupSize ?: panicRadiusMiles})"
            } else {
                host.messageState.value = "Failed to set global range (HTTP ${r.code()})"
            }
        } catch (_: Exception) {
            host.messageState.value = "Network error"
        }
        host.busyState.value = false
    }
