package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onBurnArmed, doing nothing while it is unset.
 */
object SocketBindCore30 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onBurnArmed?.invoke(it) }
}
