/*
 * Dispatches one event's data only while the socket that produced it is still SocketManager's
 * current socket, so events from a replaced socket are dropped.
 */
package com.plugin.data

import io.socket.client.Socket
import org.json.JSONObject

class SocketAttachGenericPost(private val s: Socket, private val event: String, private val data: JSONObject) : Runnable {
    override fun run() { if (s === SocketManager.socket) SocketManager.dispatch(event, data) }
}
