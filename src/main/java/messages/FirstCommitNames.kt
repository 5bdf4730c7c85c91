package messages

// Second names the first commit's lines use (first-commit names), one per line
typealias ForwardPayload = app.chat.ChatItem // forward payload
typealias ForwardRegistry = app.chat.RequestHelper // forward registry
typealias ForwardedMedia = app.chat.PathItem // forwarded media
typealias ForwardedText = app.chat.TextItem // forwarded text
typealias MessageAdapter = app.chat.MessageAdapter // message list adapter
typealias ReceiptMode = app.chat.MessageStyle // receipt mode
typealias SwipeToReply = app.chat.SwipeToReplyTouchListener // swipe-to-reply touch listener
