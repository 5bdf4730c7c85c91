/*
 * Reports a connect error to handleConnectError, ignoring it once a newer socket exists.
 */
package com.plugin.data

import io.socket.client.Socket

class SocketBindCoreLambda57Post(private val s: Socket, private val err: Any?) : Runnable {
    override fun run() { if (s === SocketManager.socket) SocketManager.handleConnectError(err) }
}
