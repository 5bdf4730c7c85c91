/*
 * @Volatile makes a write from any thread visible to later reads on other threads.
 */
package app.settings

object AppFlags {
    /** When set, the crash-log check shows no "the app stopped" toast. */
    @JvmField
    @Volatile
    var suppressToasts = false
}
