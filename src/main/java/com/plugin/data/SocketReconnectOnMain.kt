/*
 * Sets wanted only when logged in, then calls nudge(false) in every case.
 */
package com.plugin.data

class SocketReconnectOnMain : Runnable {
    override fun run() { if (TokenManager.isLoggedIn()) SocketManager.wanted = true; SocketManager.nudge(false) }
}
