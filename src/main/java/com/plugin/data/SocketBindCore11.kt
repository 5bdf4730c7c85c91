package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onMessagesRead, doing nothing while it is unset.
 */
object SocketBindCore11 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onMessagesRead?.invoke(it) }
}
