package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onSendBlocked, doing nothing while it is unset.
 */
object SocketBindCore14 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onSendBlocked?.invoke(it) }
}
