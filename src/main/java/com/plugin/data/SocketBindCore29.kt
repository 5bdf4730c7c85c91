package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onDmCleared, doing nothing while it is unset.
 */
object SocketBindCore29 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onDmCleared?.invoke(it) }
}
