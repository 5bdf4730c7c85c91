/*
 * Waits up to ten seconds for the chat fragment's recipient key, then shows the audio clip in that
 * fragment. On timeout, a cleared binding or cancellation, it releases the clip's file instead.
 */
package app.tasks

import app.media2.AudioClip
import app.media2.SnapCacheKt.releaseFile
import com.plugin.ui.fragments.GroupChatFragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

internal class GroupChatLoadTimeout(
    private val groupState: AudioClip,
    private val chat: GroupChatFragment,
) {
    suspend fun run() {
        val result = try {
            withTimeoutOrNull(10_000) {
                chat.recipientPublicKey().toString()
            }
        } catch (e: CancellationException) {
            // Release the clip when loading is cancelled, then propagate.
            releaseFile(groupState.file)
            throw e
        }
        // A null result means the ten-second limit passed, and a null binding means the fragment's
        // view is gone, so in either case the clip is not shown.
        if (result == null || chat.binding == null) {
            releaseFile(groupState.file)
            chat.context?.getString(2131887511)?.let { chat.showToast(it, true) }
            return
        }
        GroupChatFragment.showAudioClip(chat, groupState)
    }
}
