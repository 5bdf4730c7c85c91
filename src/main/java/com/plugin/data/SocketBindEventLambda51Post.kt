/*
 * Runs the event's legacy handler, logging its exceptions instead of propagating them, and then
 * dispatches the same data. Both steps happen only while this socket is current.
 */
package com.plugin.data

import android.util.Log
import io.socket.client.Socket
import org.json.JSONObject

class SocketBindEventLambda51Post(private val s: Socket, private val event: String, private val data: JSONObject, private val legacy: (JSONObject) -> Unit) : Runnable {
    override fun run() { if (s === SocketManager.socket) { try { legacy(data) } catch (e: Exception) { Log.e("GhostSocket", "handler for '$event' threw", e) }; SocketManager.dispatch(event, data) } }
}
