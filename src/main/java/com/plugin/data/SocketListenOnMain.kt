/*
 * Attaches a generic handler for one event to the current socket, if there is one.
 */
package com.plugin.data

class SocketListenOnMain(private val event: String) : Runnable {
    override fun run() { SocketManager.socket?.let { SocketManager.attachGeneric(it, event) } }
}
