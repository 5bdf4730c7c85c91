package app.tasks

/**
 * Sends an admin ban request, posts the outcome to messageState and passes
 * whether the request succeeded to [onResult].
 */
class AdminBanUser(
    private val viewModel: AdminViewModel,
    private val username: String?,
    private val displayName: String?,
    private val reason: String?,
    private val forceBan: Boolean,
    private val onResult: (Boolean) -> Unit
) {
    suspend fun ban() {
        viewModel.busyState.value = true
        var ok = false
        try {
            // Blank or whitespace-only inputs are sent as null, never as empty strings.
            val un = username?.trim()?.takeIf { it.isNotBlank() }
            val dn = displayName?.trim()?.takeIf { it.isNotBlank() }
            val rs = reason?.trim()?.takeIf { it.isNotBlank() }
            val r = viewModel.api.adminBanUser(
                com.plugin.data.AdminBanRequest(un, dn, rs, forceBan)
            )
            ok = r.isSuccessful
            val who = un ?: dn ?: "target"
            viewModel.messageState.value = when {
                // The pre-ban wording needs a username; a force ban by display name alone gets the
                // plain success text.
                ok && forceBan && !username.isNullOrBlank() -> "✓ Ban set for: $who (applied when they sign in)"
                ok -> "✓ Banned: $who"
                r.code() == 404 -> "⚠ No account named \"$who\" — tick Force ban to pre-ban it"
                r.code() == 403 -> "⚠ Can't ban an admin account"
                else -> "Ban failed (HTTP ${r.code()})"
            }
        } catch (e: Exception) {
            viewModel.messageState.value = "Network error"
        }
        // Reached after success or any caught exception, so busy clears and onResult runs either
        // way.
        viewModel.busyState.value = false
        onResult(ok)
    }
}
