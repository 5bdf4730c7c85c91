/*
 * Records that the network is back and, if a connection is wanted, calls nudge(true).
 */
package com.plugin.data

class SocketNetworkAvailableOnMain : Runnable {
    override fun run() {
        SocketManager.networkUp = true
        if (SocketManager.wanted) {
            // Only an Offline state with no live connection switches to Connecting, with an
            // attempt of at least 1.
            if (SocketManager._state.value is ConnState.Offline && (SocketManager.socket == null || SocketManager.socket?.connected() != true))
                SocketManager._state.value = ConnState.Connecting(if (SocketManager.attempt < 1) 1 else SocketManager.attempt)
            SocketManager.nudge(true)
        }
    }
}
