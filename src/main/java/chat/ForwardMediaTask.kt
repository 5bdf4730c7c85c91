package chat

import android.content.Context
import android.net.Uri
import app.chat.ChatItem
import app.chat.PathItem
import app.image.NotificationHelper
import app.media2.FileInput
import app.media2.StoryRepository
import com.plugin.ui.fragments.GroupChatFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A photo forwarded into the group by its server path: fetched and scaled like a picked image,
 * then offered for sending through the image preview (GroupChatFragment.handleCapturedImage), as
 * the direct chat does it (LoadPassphraseTask).
 */
class ForwardMediaTask(
    private val context: Context,
    private val item: ChatItem,
    private val fragment: GroupChatFragment,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val src = StoryRepository.resolveMediaFile(context, (item as PathItem).path, null)
        val bytes: ByteArray? = if (src is FileInput) {
            try {
                withContext(Dispatchers.IO) { NotificationHelper.loadScaledJpeg(context, Uri.fromFile(src.file), 1280, 85) }
            } finally {
                StoryRepository.releaseFile(src.file)
            }
        } else null
        // The view is gone: nothing is left to show it in.
        if (fragment.binding == null) return
        if (bytes == null) {
            fragment.toast(fragment.getString(com.plugin.R.string.group_media_missing), false)
        } else {
            fragment.handleCapturedImage(bytes)
        }
    }
}
