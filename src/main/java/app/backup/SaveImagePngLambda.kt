/*
 * Runs one avatar upload as a suspend block; the scope and the constructor's continuation are
 * ignored, and the bytes go to the editor under a fixed PNG file name and type.
 */
package app.backup

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The alias avatar picked as image bytes (SettingsResultAction kind 0), uploaded as a PNG through
 * [AliasEditor.uploadAvatar], which takes back the pending count the caller raised.
 */
class SaveImagePngLambda(
    private val editor: AliasEditor,
    private val bytes: ByteArray,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editor.uploadAvatar(bytes, "avatar.png", "image/png")
    }
}
