package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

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
        uploadProfileImage(vm, "cover", filename, bytes) { vm.api.uploadCover(it) }
    }
}
