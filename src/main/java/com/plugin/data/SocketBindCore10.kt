package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onTyping, doing nothing while it is unset.
 */
object SocketBindCore10 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onTyping?.invoke(it) }
}
