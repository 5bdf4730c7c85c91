/*
 * Applies a peer's delivery or read receipt to one message copy; each constant returns an updated
 * copy, or null so callers skip it.
 */
package app.tasks

import com.plugin.data.MessageDto

/**
 * A delivery receipt from the peer, applied by [ChatViewModel.updateOwnMessages] to the user's own
 * messages with the time it was received. Returns null when the message already shows it.
 */
enum class DeliveryState {
    DELIVERED {
        override fun invoke(msg: MessageDto, at: String): MessageDto? =
            if (!msg.deliveredAt.isNullOrBlank()) null else msg.copy(deliveredAt = at)
    },

    /** A read message counts as delivered too. */
    READ {
        override fun invoke(msg: MessageDto, at: String): MessageDto? =
            if (!msg.readAt.isNullOrBlank()) null else msg.copy(readAt = at, deliveredAt = msg.deliveredAt ?: at)
    };

    abstract operator fun invoke(msg: MessageDto, at: String): MessageDto?
}
