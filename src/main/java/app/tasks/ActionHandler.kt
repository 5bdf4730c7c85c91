/*
 * Wraps one ChatActionHandler, created per call, in a lambda of the caller's chosen parameter and
 * result types.
 */
package app.tasks

import com.plugin.ui.fragments.ChatFragment

/**
 * ChatFragment's callbacks by kind, typed as each receiver expects. ChatActionHandler is one class
 * for every kind (Any? -> Any?), which a Kotlin parameter such as (JSONObject) -> Unit does not
 * take; this hands each call to it and passes its result on (Unit for most kinds).
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> ActionHandler(fragment: ChatFragment, kind: Int): (T) -> R {
    val handler = ChatActionHandler(fragment, kind)
    // The cast to R is unchecked and erased, so a result of the wrong type fails only where the
    // caller uses the value, not here.
    return { handler.invoke(it) as R }
}
