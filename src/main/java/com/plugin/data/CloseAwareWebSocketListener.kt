/*
 * Wraps another OkHttp WebSocketListener and forwards each callback to it unchanged. The one
 * exception is onClosing: when the peer starts a close handshake, the wrapper first answers with a
 * normal close (code 1000) and only then forwards the event.
 */
package com.plugin.data

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class CloseAwareWebSocketListener(private val listener: WebSocketListener) : WebSocketListener() {
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = listener.onClosed(webSocket, code, reason)
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Replying before forwarding means the close frame is already sent even if the wrapped
        // listener's onClosing throws.
        webSocket.close(1000, null)
        listener.onClosing(webSocket, code, reason)
    }
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = listener.onFailure(webSocket, t, response)
    override fun onMessage(webSocket: WebSocket, text: String) = listener.onMessage(webSocket, text)
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) = listener.onMessage(webSocket, bytes)
    override fun onOpen(webSocket: WebSocket, response: Response) = listener.onOpen(webSocket, response)
}
