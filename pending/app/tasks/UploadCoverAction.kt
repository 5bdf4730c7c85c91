package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * ProfileUpdateCallback's cover upload (POST api/users/me/cover), on the view model's scope; once
 * the server has it, the user is reloaded so the profile shows it. A failed upload changes nothing.
 */
class UploadCoverAction(
    private val vm: MainViewModel,
    private val filename: String,
    private val bytes: ByteArray,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val part = MultipartBody.Part.createFormData("cover", filename, bytes.toRequestBody(imageType(filename).toMediaType()))
        val ok = try {
            vm.api.uploadCover(part).isSuccessful
        } catch (e: Exception) {
            false
        }
        if (ok) vm.refresh()
    }
}
