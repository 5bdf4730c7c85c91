package app.media2

/** How an attachment is sent from a direct chat: plain, or locked with the chat's passphrase. */
interface SendPolicy
