package com.plugin.data

import org.json.JSONObject

object SocketBindCore7 : (JSONObject) -> Unit {
    /**
     * Passes the sent-DM payload to onDmSent when one is set.
     */
    override fun invoke(it: JSONObject) { SocketManager.onDmSent?.invoke(it) }
}
