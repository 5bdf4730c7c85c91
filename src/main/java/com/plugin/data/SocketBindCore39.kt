package com.plugin.data

import org.json.JSONObject

object SocketBindCore39 : (JSONObject) -> Unit {
    /**
     * Hands each payload to SocketManager.onLocationShareStopped, doing nothing while it is unset.
     */
    override fun invoke(it: JSONObject) { SocketManager.onLocationShareStopped?.invoke(it) }
}
