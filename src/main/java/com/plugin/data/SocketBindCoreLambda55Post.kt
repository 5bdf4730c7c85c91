/*
 * Passes a disconnect reason to handleDisconnect unless the socket has since been replaced.
 */
package com.plugin.data

import io.socket.client.Socket

class SocketBindCoreLambda55Post(private val s: Socket, private val reason: String) : Runnable {
    override fun run() { if (s === SocketManager.socket) SocketManager.handleDisconnect(reason) }
}
