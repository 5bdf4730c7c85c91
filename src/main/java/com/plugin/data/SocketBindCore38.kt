package com.plugin.data

import org.json.JSONObject

object SocketBindCore38 : (JSONObject) -> Unit {
    /**
     * Hands each payload to SocketManager.onLocationShareStarted, doing nothing while it is unset.
     */
    override fun invoke(it: JSONObject) { SocketManager.onLocationShareStarted?.invoke(it) }
}
