/*
 * Calls handleConnect only if this socket is still SocketManager's current one.
 */
package com.plugin.data

import io.socket.client.Socket

class SocketBindCoreLambda53Post(private val s: Socket) : Runnable {
    override fun run() { if (s === SocketManager.socket) SocketManager.handleConnect() }
}
