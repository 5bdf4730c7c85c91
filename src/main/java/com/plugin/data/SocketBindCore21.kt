package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onGroupPlugRequest, doing nothing while it is unset.
 */
object SocketBindCore21 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onGroupPlugRequest?.invoke(it) }
}
