package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * Uploads a new profile picture (POST api/users/me/avatar) and, once the server has it, reloads
 * the user so the profile shows it. A failed upload changes nothing.
 */
suspend fun uploadProfileAvatar(vm: MainViewModel, filename: String, bytes: ByteArray) =
    uploadProfileImage(vm, "avatar", filename, bytes) { vm.api.uploadAvatar(it) }

/**
 * Sends one image as the multipart field `field` and reloads the user once the server has it; a
 * failed or thrown upload changes nothing.
 */
internal suspend fun uploadProfileImage(
    vm: MainViewModel,
    field: String,
    filename: String,
    bytes: ByteArray,
    send: suspend (MultipartBody.Part) -> Response<*>,
) {
    val part = MultipartBody.Part.createFormData(field, filename, bytes.toRequestBody(imageType(filename).toMediaType()))
    val ok = try {
        send(part).isSuccessful
    } catch (e: Exception) {
        false
    }
    if (ok) vm.refresh()
}

/** The image type of an upload, from its file name: PNG or JPEG. */
internal fun imageType(filename: String): String =
    if (filename.endsWith(".png", ignoreCase = true)) "image/png" else "image/jpeg"

/** ProfileUpdateCallback's avatar upload, on the view model's scope. */
class UploadAvatarAction(
    private val vm: MainViewModel,
    private val filename: String,
    private val bytes: ByteArray,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        uploadProfileAvatar(vm, filename, bytes)
    }
}
