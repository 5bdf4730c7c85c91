package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onDmUnlocked, doing nothing while it is unset.
 */
object SocketBindCore18 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onDmUnlocked?.invoke(it) }
}
