package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onScreenshotPolicyChanged, doing nothing while it is unset.
 */
object SocketBindCore28 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onScreenshotPolicyChanged?.invoke(it) }
}
