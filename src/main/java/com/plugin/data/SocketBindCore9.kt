package com.plugin.data

import org.json.JSONObject

object SocketBindCore9 : (JSONObject) -> Unit {
    /**
     * Passes the payload to onGroupMessageSent when one is set.
     */
    override fun invoke(it: JSONObject) { SocketManager.onGroupMessageSent?.invoke(it) }
}
