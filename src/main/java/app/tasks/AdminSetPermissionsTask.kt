/*
 * Applies an admin permissions request and reports the result through the view model, holding the
 * busy flag for the length of the call.
 */
package app.tasks

import com.plugin.data.AdminPermissionsRequest

suspend fun AdminSetPermissionsTask(
        host: AdminViewModel,
        body: AdminPermissionsRequest,
    ) {
        host.busyState.value = true
        try {
            val r = host.api.adminSetPermissions(body)
            // On success the returned permissions replace the held ones. A 403 is shown as a
            // refused admin restriction, and any other code gets a generic failure message.
            if (r.isSuccessful) {
                host.permsState.value = r.body()
                host.messageState.value = "✓ Rights & range updated"
            }
            else if (r.code() == 403) host.messageState.value = "⚠ Can't restrict an admin account"
            else host.messageState.value = "Failed to update rights (HTTP ${r.code()})"
        } catch (_: Exception) {
            host.messageState.value = "Network error"
        }
        host.busyState.value = false
    }
