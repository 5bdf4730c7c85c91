/*
 * One scope for the whole process; its jobs start on the main thread, and nothing here ever
 * cancels it.
 */
package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Work that must finish even when the screen that started it goes away (an outgoing locked
 * message still encrypting, the app-wide sync on opening a chat). It lives as long as the process;
 * one failed job does not cancel the others.
 */
object AppScope {
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
