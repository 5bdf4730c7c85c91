package com.plugin.data

import org.json.JSONObject

/**
 * Hands each payload to SocketManager.onGroupEncryptionChanged, doing nothing while it is unset.
 */
object SocketBindCore27 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) { SocketManager.onGroupEncryptionChanged?.invoke(it) }
}
