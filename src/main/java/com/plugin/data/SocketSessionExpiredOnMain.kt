/*
 * Delegates straight to SocketManager.expire whenever it runs.
 */
package com.plugin.data

class SocketSessionExpiredOnMain : Runnable {
    override fun run() { SocketManager.expire() }
}
