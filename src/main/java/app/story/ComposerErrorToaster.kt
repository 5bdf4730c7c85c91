/*
 * Deletes the draft's story off the main thread. If deletion returns true, it toasts the trimming
 * error. Otherwise it toasts the load error, first resetting retryCount to 0 when it equals the
 * draft's id. Without a context, no toast is shown.
 */
package app.story

import com.plugin.R
import android.widget.Toast
import app.media2.deleteStory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun toastError(viewModel: StoryViewModel, item: StoryDraftState) {
    val status = withContext(Dispatchers.IO) { deleteStory(item.id) }
    val context = viewModel.context
    val toastText = if (status) {
        context?.getString(R.string.video_trimming_error)
    } else {
        if (viewModel.retryCount == item.id) {
            viewModel.retryCount = 0
        }
        context?.getString(R.string.story_load_error)
    }
    if (context != null && toastText != null) {
        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show()
    }
}
