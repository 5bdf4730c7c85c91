package app.chat

/**
 * The message adapter as ChatFragment builds it, under the argument names ChatFragment gives. They
 * land on the adapter's own callbacks in the adapter's order (ChatActionHandler's and
 * ChatMessageHandler's kinds say what each does): [onAvatarClick] is the long-press menu
 * (onTextClick), [onReactionChanged] the text lookup (decryptText), [onReplyPreviewClick] the tap
 * (onItemClick), [decryptedContentProvider] the reveal check (canRevealMessage), [onLocalOnlyCheck]
 * the reveal toggle (onSecondaryClick), [onSnapOpen] the new-passphrase prompt of a message that
 * needs one (onReactionClick), [onSnapDismiss] the "unlocking" check (isMessageLocked),
 * [onSnapReplayRequested] the media tap (onSnapClick), [onSnapFilterRequested] the reply quote
 * (resolveReply), [onPlugCancel] the quote tap (onQuoteClick), [plugStyle] the ticks (tickStyle) and
 * [onPlugLongPress] the tap on a voice note's send state (onStatusClick). A direct chat shows no
 * sender names and has no avatar clicks.
 */
fun MessageAdapter(
    myUserId: Int,
    myAvatarUrl: String?,
    myUsername: String,
    onAvatarClick: (Any?) -> Any?,
    onReactionChanged: (Any?) -> Any?,
    onReplyPreviewClick: (Any?) -> Any?,
    decryptedContentProvider: (Any?) -> Any?,
    onLocalOnlyCheck: (Any?) -> Any?,
    onSnapOpen: (Any?) -> Any?,
    onSnapDismiss: (Any?) -> Any?,
    onSnapReplayRequested: (Any?) -> Any?,
    onSnapFilterRequested: (Any?) -> Any?,
    onPlugCancel: (Any?) -> Any?,
    plugStyle: MessageStyle,
    onPlugLongPress: (Any?) -> Any?,
): MessageAdapter = MessageAdapter(
    myUserId,
    false,
    myAvatarUrl,
    myUsername,
    null,
    onAvatarClick,
    onReactionChanged,
    onReplyPreviewClick,
    decryptedContentProvider,
    onLocalOnlyCheck,
    onSnapOpen,
    onSnapDismiss,
    onSnapReplayRequested,
    onSnapFilterRequested,
    onPlugCancel,
    plugStyle,
    onPlugLongPress,
    0,
)
