/*
 * Ties socket subscriptions to Android lifecycles. Each helper calls SocketManager.listen and
 * closes the subscription when its owner is destroyed, so screens need not unsubscribe by hand.
 */
package com.plugin.data

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.json.JSONObject

/** Listens to [event] until [this] owner is destroyed; closing earlier is allowed. */
fun LifecycleOwner.socketListenUntilDestroyed(event: String, handler: (JSONObject) -> Unit): AutoCloseable {
    // An owner that is already gone gets nothing subscribed.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return SocketCloser()
    val sub = SocketManager.listen(event, handler)
    val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) { sub.close() }
    }
    // Both the observer and the returned closer call sub.close(); a second remove of the handler
    // finds nothing and does no harm.
    lifecycle.addObserver(observer)
    return AutoCloseable {
        sub.close()
        // Removing the observer keeps an early close from leaving it attached until destroy.
        lifecycle.removeObserver(observer)
    }
}

/** A fragment listens for as long as its view lives (or itself, before it has a view). */
fun Fragment.socketListen(event: String, handler: (JSONObject) -> Any?) {
    // A handler's result, if any, is dropped: kind-switched callback classes return Any?.
    (if (view != null) viewLifecycleOwner else this).socketListenUntilDestroyed(event) { handler(it) }
}

/** Runs [block] on each socket connect while the fragment listens: a reconnect, when it subscribed while connected. */
fun Fragment.onSocketReconnected(block: () -> Any?) {
    // connect is dispatched on every successful connect, so the first one also runs block when the
    // fragment subscribed before it.
    socketListen("connect") { block() }
}

/** What closing a subscription that was never made does: nothing. */
fun invokeListenerInit() {}
