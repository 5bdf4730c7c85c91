/*
 * Runs the block only if the given socket is still SocketManager's current one.
 */
package com.plugin.data

import io.socket.client.Socket

class SocketPostRunnable(private val s: Socket, private val block: () -> Unit) : Runnable {
    override fun run() { if (s === SocketManager.socket) block() }
}
