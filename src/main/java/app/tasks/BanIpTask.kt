/*
 * Bans an IP id through the admin API, sets busy state around the call and reports the outcome
 * both as a status message and through the callback.
 */
package app.tasks

import com.plugin.data.AdminBanIpRequest

suspend fun AdminViewModel.banIp(ipId: Int, callback: (Boolean) -> Unit) {
    busyState.value = true
    try {
        val resp = api.adminBanIp(AdminBanIpRequest(ipId))
        val bannedIp = resp.body()?.bannedIp
        messageState.value = if (resp.isSuccessful) {
            // A null body or a missing banned IP picks the fallback text.
            bannedIp?.let { "✓ Permanently banned + IP $it" }
                ?: "✓ Permanently banned (no known IP to ban yet)"
        } else {
            "Ban failed (HTTP ${resp.code()})"
        }
        callback(resp.isSuccessful)
    } catch (e: Exception) {
        messageState.value = "Network error"
        callback(false)
    }
    busyState.value = false
}
