package chat

import app.media2.AudioClip
import app.media2.SnapCacheKt
import com.plugin.ui.fragments.GroupChatFragment

/**
 * The answer to the passphrase prompt opened while sending a voice note (kind 0: the group
 * passphrase, 1: the personal one). Once a key is saved it is sent again; otherwise its file is
 * released.
 */
class MediaSendRetry(
    private val fragment: GroupChatFragment,
    private val recording: AudioClip,
    private val kind: Int,
) : (Boolean) -> Unit {

    override fun invoke(saved: Boolean) {
        if (saved) {
            GroupChatFragment.sendMedia(fragment, recording)
        } else {
            SnapCacheKt.releaseFile(recording.file)
        }
    }
}
