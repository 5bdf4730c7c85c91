/*
 * Sets wanted only when logged in, then calls nudge(true) in every case.
 */
package com.plugin.data

class SocketRetryNowOnMain : Runnable {
    override fun run() { if (TokenManager.isLoggedIn()) SocketManager.wanted = true; SocketManager.nudge(true) }
}
