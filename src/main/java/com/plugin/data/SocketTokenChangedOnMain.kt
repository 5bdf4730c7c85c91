/*
 * Calls SocketManager.nudge(false) and leaves the wanted flag untouched.
 */
package com.plugin.data

class SocketTokenChangedOnMain : Runnable {
    override fun run() { SocketManager.nudge(false) }
}
