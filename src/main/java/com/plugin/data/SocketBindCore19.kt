package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onGroupPurged, doing nothing while it is unset.
 */
object SocketBindCore19 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onGroupPurged?.invoke(it) }
}
