package com.plugin.data

import org.json.JSONObject

/**
 * Records the ban reason, falling back to a fixed message when it is absent, and moves
 * SocketManager into the terminal Banned state.
 */
object SocketBindCore5 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        val reason = SocketManager.str(it, "reason") ?: "Your access has been restricted by an admin."
        SocketManager.bannedReason = reason
        SocketManager.enterTerminal(ConnState.Banned(reason))
    }
}
