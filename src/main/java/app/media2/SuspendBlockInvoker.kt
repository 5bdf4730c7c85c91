package app.media2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/** A coroutine block that waits for [deferred] and returns its result. */
fun awaitBlock(deferred: Deferred<*>): suspend CoroutineScope.() -> Any? = { deferred.await() }
