package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onGroupScreenshotsChanged, doing nothing while it is unset.
 */
object SocketBindCore26 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onGroupScreenshotsChanged?.invoke(it) }
}
