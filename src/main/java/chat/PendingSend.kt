package chat

/**
 * One text send queued by GroupChatFragment. The queue is drained in order and stops at the first
 * entry that is not ready, so an encrypted text still being sealed holds back the plain texts
 * typed after it. A ready entry without an action is passed over.
 */
class PendingSend(@Volatile var ready: Boolean, @Volatile var action: (() -> Unit)?)
