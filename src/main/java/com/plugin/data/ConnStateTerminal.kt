package com.plugin.data

/** Kotlin callers' name for [ConnStateKt.isTerminal]. */
fun isTerminal(state: ConnState): Boolean = ConnStateKt.isTerminal(state)
