/*
 * Stops wanting a connection and tears the socket down. It clears queued items under the lock,
 * resets every retry and session field, and reports Offline.
 */
package com.plugin.data

class SocketDisconnectOnMain : Runnable {
    override fun run() {
        SocketManager.wanted = false
        SocketManager.teardown()
        synchronized(SocketManager.lock) { SocketManager.queue.clear() }
        SocketManager.attempt = 0; SocketManager.everConnected = false; SocketManager.invalidTokenStrikes = 0; SocketManager.refreshing = false; SocketManager.bannedReason = null; SocketManager.mapOpen = false
        SocketManager._state.value = ConnState.Offline
    }
}
