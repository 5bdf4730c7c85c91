/*
 * Wraps a lambda as a Runnable that invokes it unconditionally.
 */
package com.plugin.data

class SocketOnMainRunnable(private val block: () -> Unit) : Runnable {
    override fun run() { block() }
}
