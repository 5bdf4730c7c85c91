package com.plugin.data

import org.json.JSONObject

/**
 * Re-emits map_opened if the map is open, and updates the admin flag only when is_admin is
 * present. It then notifies onRightsUpdated.
 */
object SocketBindCore40 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        if (SocketManager.mapOpen) SocketManager.emit("map_opened", JSONObject())
        if (it.has("is_admin")) TokenManager.setAdmin(it.optInt("is_admin", 0))
        SocketManager.onRightsUpdated?.invoke(it)
    }
}
