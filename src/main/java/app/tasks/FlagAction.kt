/*
 * Holds one queued send: a readiness flag, starting from whether the connection was up, and the
 * action to run. enabled and callback read and write those same two fields.
 */
package app.tasks

/**
 * One send waiting in ChatFragment.pendingActions. Sends leave in queue order: an entry runs once
 * it is ready, and an encrypted send is made ready (with its sender) when encryption finishes.
 */
class FlagAction(isConnected: Boolean, action: (() -> Unit)?) {
    @JvmField
    var ready: Boolean = isConnected

    @JvmField
    var action: (() -> Unit)? = action

    /** The name the encrypted send uses for [ready]. */
    var enabled: Boolean
        get() = ready
        set(value) {
            ready = value
        }

    /** The name the encrypted send uses for [action]. */
    var callback: (() -> Unit)?
        get() = action
        set(value) {
            action = value
        }
}
