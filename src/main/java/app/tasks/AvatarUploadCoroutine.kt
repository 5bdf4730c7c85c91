/*
 * Compresses a picked image to JPEG on the IO dispatcher, then launches the profile upload in the
 * view model's scope. The wrapper class lets the avatar pick run this as a suspend function.
 */
package app.tasks

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.image.NotificationHelper
import com.plugin.ui.fragments.ProfileFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun ProfileFragment.uploadAvatar(ctx: Context, uri: Uri) {
    // If compression returns null, a toast is shown and nothing is uploaded.
    val bytes = withContext(Dispatchers.IO) { NotificationHelper.loadCompressedJpeg(ctx, uri) } ?: run {
        showToast("Failed to process image")
        return
    }
    val vm = getViewModel()
    // The millisecond timestamp gives each upload its own file name.
    val filename = "avatar_${System.currentTimeMillis()}.jpg"
    vm.viewModelScope.launch {
        uploadProfileAvatar(vm, filename, bytes)
    }
}

/** ProfileImageCallback's avatar pick: [uploadAvatar] on the fragment's scope. */
class AvatarUploadCoroutine(
    private val fragment: ProfileFragment,
    private val ctx: Context,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.uploadAvatar(ctx, uri)
    }
}
