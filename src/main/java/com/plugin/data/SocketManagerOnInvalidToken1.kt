package com.plugin.data

import kotlinx.coroutines.CoroutineScope

// Refreshes the session in the background, then resumes, retries or expires the socket on the main thread.
fun refreshSessionAfterInvalidToken(failed: String): suspend CoroutineScope.() -> Unit = {
    val result = RetrofitClient.refreshSession(failed)
    SocketManager.main.post {
        // Cleared first so later connects are no longer blocked, whatever the result.
        SocketManager.refreshing = false
        // The result is dropped when the socket is no longer wanted or the session has already
        // expired.
        if (SocketManager.wanted && SocketManager._state.value !is ConnState.SessionExpired) {
            when (result) {
                is RetrofitClient.RefreshResult.Ok -> SocketManager.startAttempt()
                is RetrofitClient.RefreshResult.Transient -> {
                    // A transient refresh failure gives back its strike, so network trouble alone
                    // does not expire the session.
                    SocketManager.invalidTokenStrikes--
                    SocketManager.scheduleRetry()
                }
                else -> SocketManager.expire()
            }
        }
    }
}
