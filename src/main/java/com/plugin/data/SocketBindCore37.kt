package com.plugin.data

import org.json.JSONObject

object SocketBindCore37 : (JSONObject) -> Unit {
    /**
     * Hands each payload to SocketManager.onLocationUpdate, doing nothing while it is unset.
     */
    override fun invoke(it: JSONObject) { SocketManager.onLocationUpdate?.invoke(it) }
}
