package app.tasks

import android.content.Context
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
        // The cast throws if the request is not a PathItem.
        val src = StoryRepository.resolveMediaFile(context, (request as PathItem).path, null)
        val avatarBytes: ByteArray? = if (src is FileInput) {
            try {
                withContext(Dispatchers.IO) { ProcessImageCoroutine(context, src) }
            } finally {
                // The temporary file is deleted even when image processing throws.
                StoryRepository.deleteFileTree(src.file)
            }
        } else null

        // The fragment's view is gone, so there is no UI left to update.
        if (fragment.binding == null) return

        if (avatarBytes == null) {
            ChatFragment.showToast(
                fragment,
                fragment.getString(admin.ui.R.string.admin_avatar_save_fail)
            )
        } else {
            fragment.saveAvatarBytes(avatarBytes)
        }
    }
}
