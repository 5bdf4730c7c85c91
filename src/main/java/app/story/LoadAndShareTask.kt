/*
 * Loads a shared URI and hands the result to the owner, unless a newer load has started in the
 * meantime. The owner's loadToken is read before loading and compared afterwards; a changed token
 * means this load was superseded.
 */
package app.story

import android.content.Context
import android.net.Uri
import app.media2.CodeWrapper
import app.media2.ErrorWrapper
import app.media2.StoryUploader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class LoadAndShareTask(
    private val owner: StoryShareViewModel,
    private val context: Context,
    private val uri: Uri
) {
    suspend fun run(scope: CoroutineScope) {
        val token = owner.loadToken
        // Loading completes even after cancellation so an unused result can still be released
        when (val result = withContext(NonCancellable) { LoadUriTask(context, uri).load() }) {
            is ErrorWrapper -> {
                // If the scope was cancelled or the token changed, the loaded item goes to
                // deleteIfUnused instead of setMedia, and nothing is shown.
                if (!scope.isActive || owner.loadToken != token) {
                    StoryUploader.deleteIfUnused(result.error)
                    return
                }
                owner.setMedia(result.error, null)
            }

            is CodeWrapper -> {
                if (owner.loadToken != token) return
                StoryShareViewModel.applySource(owner, ChatViewHelper.errorMessage(context, result.code, null), null)
            }

            else -> Unit
        }
    }
}
