package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onMessageEdited, doing nothing while it is unset.
 */
object SocketBindCore12 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onMessageEdited?.invoke(it) }
}
