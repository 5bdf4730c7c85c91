/*
 * Three tick modes, from every delivery tick down to none.
 */
package app.chat

/** Which delivery ticks a sent message shows: all (sent, delivered, read), only sent, or none. */
enum class MessageStyle {
    FULL,
    SENT_ONLY,
    NONE,
}
