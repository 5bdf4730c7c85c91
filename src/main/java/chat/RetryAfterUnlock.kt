package chat

/**
 * Answer of a passphrase prompt opened by a send (kind 0 the group key, 1 the personal lock): once
 * a key was saved, [retry] sends again; a refusal sends nothing and the text stays in the composer.
 */
class RetryAfterUnlock(private val kind: Int, private val retry: Function0<*>) : (Boolean) -> Unit {
    override fun invoke(saved: Boolean) {
        if (saved) retry.invoke()
    }
}
