/*
 * Turns the media file at the request's path into scaled JPEG bytes, reading it on the IO
 * dispatcher. The fragment then saves the bytes as an avatar, or shows a failure toast when there
 * are none.
 */
package app.tasks

import android.content.Context
import android.net.Uri
import app.image.NotificationHelper
import app.chat.ChatItem
import app.chat.PathItem
import app.media2.FileInput
import app.media2.StoryRepository
import com.plugin.ui.fragments.ChatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPassphraseTask(
    private val context: Context,
    private val request: ChatItem,
    private val fragment: ChatFragment,
) {

    suspend fun run() {
        // Expects the request to be a PathItem; any other ChatItem fails this cast.
        val src = StoryRepository.resolveMediaFile(context, (request as PathItem).path, null)
        val avatarBytes: ByteArray? = if (src is FileInput) {
            try {
                withContext(Dispatchers.IO) { NotificationHelper.loadScaledJpeg(context, Uri.fromFile(src.file), 1280, 85) }
            } finally {
                // The resolved file is deleted even if loading throws.
                StoryRepository.deleteFileTree(src.file)
            }
        } else null

        // When the fragment's view is gone, the result is dropped without a toast.
        if (fragment.binding == null) return

        if (avatarBytes == null) {
            fragment.showToast(
                fragment.getString(com.plugin.R.string.admin_avatar_save_fail)
            )
        } else {
            fragment.saveAvatarBytes(avatarBytes)
        }
    }
}
