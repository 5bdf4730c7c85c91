package app.tasks

import app.media2.SendPolicy

/**
 * An attachment locked with the chat's [passphrase]: [maxWrongAttempts] wrong guesses lead to
 * [action] ("explode" or "none"; attachments are never re-keyed), optionally hardened.
 */
class LockedSendPolicy(
    val maxWrongAttempts: Int,
    val passphrase: String,
    val action: String,
    val hardening: Boolean,
) : SendPolicy
