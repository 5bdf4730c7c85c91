package app.media2

import com.plugin.ui.fragments.GroupChatFragment

/**
 * The end of a jump to a quoted message (kind 4: the group chat): once its page is loaded the list
 * scrolls to it; a message that cannot be found is reported.
 */
class JumpResultCallback(
    private val kind: Int,
    private val messageId: Long,
    private val fragment: GroupChatFragment,
) : (Boolean) -> Unit {

    override fun invoke(found: Boolean) {
        // Another jump started meanwhile: this one is stale.
        if (fragment.anchorId != messageId) return
        fragment.anchorId = null
        if (fragment.binding == null) return
        if (!found || !fragment.jumpToMessage(messageId)) {
            fragment.toast(fragment.getString(2131887383), false)
        }
    }
}
