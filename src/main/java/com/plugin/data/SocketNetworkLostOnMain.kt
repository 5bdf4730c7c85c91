/*
 * Records the network loss, and shows Offline only if a connection is wanted but not established
 * and the state isn't terminal.
 */
package com.plugin.data

class SocketNetworkLostOnMain : Runnable {
    override fun run() {
        SocketManager.networkUp = false
        if (SocketManager.wanted && (SocketManager.socket == null || SocketManager.socket?.connected() != true) && !isTerminal(SocketManager._state.value)) SocketManager._state.value = ConnState.Offline
    }
}
