package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onDmScreenshotsChanged, doing nothing while it is unset.
 */
object SocketBindCore25 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onDmScreenshotsChanged?.invoke(it) }
}
