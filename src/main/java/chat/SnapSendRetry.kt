package chat

import app.media2.MediaDraft
import app.media2.SnapCacheKt
import com.plugin.ui.fragments.GroupChatFragment

/**
 * The answer to the passphrase prompt opened while sending a snap (kind 0: the group passphrase,
 * 1: the personal one). Once a key is saved the snap is sent again; otherwise its file is released.
 */
class SnapSendRetry(
    private val fragment: GroupChatFragment,
    private val draft: MediaDraft,
    private val viewOnce: Boolean,
    private val kind: Int,
) : (Boolean) -> Unit {

    override fun invoke(saved: Boolean) {
        if (saved) {
            GroupChatFragment.sendSnap(fragment, draft, viewOnce)
        } else {
            SnapCacheKt.releaseFile(draft.file)
        }
    }
}
