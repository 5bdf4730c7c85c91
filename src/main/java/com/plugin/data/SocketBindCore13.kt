package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onMessageDeleted, doing nothing while it is unset.
 */
object SocketBindCore13 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onMessageDeleted?.invoke(it) }
}
