package com.plugin.data

import org.json.JSONObject

object SocketBindCore35 : (JSONObject) -> Unit {
    /**
     * Sends only the userId field, read as text, to SocketManager.onUserOnline.
     */
    override fun invoke(it: JSONObject) { SocketManager.onUserOnline?.invoke(it.optString("userId")) }
}
