/*
 * Marks the connection as wanted and starts an attempt only when a token exists and no connection,
 * attempt or refresh is active.
 */
package com.plugin.data

class SocketConnectOnMain : Runnable {
    override fun run() {
        SocketManager.wanted = true
        if (TokenManager.getAccessToken() != null && (SocketManager.socket == null || SocketManager.socket?.connected() != true) && SocketManager.inFlightSince == 0L && !SocketManager.refreshing) {
            // Banned and UpdateRequired states are kept; otherwise an attempt count of 0 shows as
            // Connecting(1).
            if (SocketManager._state.value !is ConnState.Banned && SocketManager._state.value !is ConnState.UpdateRequired) SocketManager._state.value = ConnState.Connecting(if (SocketManager.attempt >= 1) SocketManager.attempt else 1)
            SocketManager.startAttempt()
        }
    }
}
