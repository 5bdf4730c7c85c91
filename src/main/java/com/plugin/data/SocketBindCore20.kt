package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onMessageReacted, doing nothing while it is unset.
 */
object SocketBindCore20 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onMessageReacted?.invoke(it) }
}
