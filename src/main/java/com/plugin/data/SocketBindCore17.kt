package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onConnectionSevered, doing nothing while it is unset.
 */
object SocketBindCore17 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onConnectionSevered?.invoke(it) }
}
