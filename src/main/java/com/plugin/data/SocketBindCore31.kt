package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onMessageBurned, doing nothing while it is unset.
 */
object SocketBindCore31 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onMessageBurned?.invoke(it) }
}
