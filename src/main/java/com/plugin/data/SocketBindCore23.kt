package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onGroupPlugResolved, doing nothing while it is unset.
 */
object SocketBindCore23 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onGroupPlugResolved?.invoke(it) }
}
