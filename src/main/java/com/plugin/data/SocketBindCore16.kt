package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onRemovedFromGroup, doing nothing while it is unset.
 */
object SocketBindCore16 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onRemovedFromGroup?.invoke(it) }
}
