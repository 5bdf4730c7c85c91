package app.media2

import com.plugin.ui.fragments.ChatFragment

/**
 * The end of a jump to a quoted message (kind 3: a direct chat): once its page is loaded the list
 * scrolls to it; a message that cannot be found is reported. The group chat's is
 * JumpResultCallback (kind 4).
 */
class ResultCallback(
    private val kind: Int,
    private val messageId: Long,
    private val fragment: ChatFragment,
) : (Boolean) -> Unit {

    override fun invoke(found: Boolean) {
        // Another jump started meanwhile: this one is stale.
        if (fragment.pendingJumpId != messageId) return
        fragment.pendingJumpId = null
        if (fragment.binding == null) return
        if (!found || !fragment.scrollToMessage(messageId)) {
            fragment.showToast(fragment.getString(2131887383))
        }
    }
}
