package app.tasks

/** SnapQueuePoller's name for [ChatViewModel.hasMessage]: the message is loaded. */
internal fun ChatViewModel.containsMessage(id: Long): Boolean = hasMessage(id)
