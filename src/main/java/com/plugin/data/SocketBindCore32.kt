package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onMessageNeedsRekey, doing nothing while it is unset.
 */
object SocketBindCore32 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onMessageNeedsRekey?.invoke(it) }
}
