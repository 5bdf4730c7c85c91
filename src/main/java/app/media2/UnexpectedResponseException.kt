package app.media2

/**
 * The media server answered a snap upload step with something SnapSender can't use; it counts as
 * a transient failure and is retried with backoff.
 */
class UnexpectedResponseException : Exception()
