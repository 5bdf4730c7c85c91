package app.media2

/**
 * A snap send that failed for a reason the user is shown (the message); SnapSendTask publishes it
 * as the draft's FAILED state.
 */
class SendException(message: String) : Exception(message)
