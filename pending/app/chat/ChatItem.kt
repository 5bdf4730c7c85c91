package app.chat

/** Something forwarded into a chat, handed over through RequestHelper.entries: a [TextItem] or a [PathItem]. */
abstract class ChatItem
