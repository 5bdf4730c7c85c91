package com.plugin.data

import org.json.JSONObject

/**
 * Answers each event by calling SocketManager.sendPresenceAndMap, ignoring the payload.
 */
object SocketBindCore4 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.sendPresenceAndMap() }
}
