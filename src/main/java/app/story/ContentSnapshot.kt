/*
 * Turns a picked Uri into either a prepared story media result or an error code, and owns the
 * temporary copy until it decides to keep or release it.
 */
package app.story

import android.content.Context
import android.net.Uri
import app.media2.CodeWrapper
import app.media2.ErrorCode
import app.media2.ErrorState
import app.media2.ErrorWrapper
import app.media2.SnapCacheKt
import app.media2.StoryUploader
import java.util.Locale

/**
 * Copies the picked content into a tracked file and checks its size (190 MiB for a video, 64 MiB
 * otherwise); a video is then probed and anything else prepared as an image. The copy is released
 * unless it is handed back (ErrorWrapper). ContentSnapshotLoader is the compiled form.
 */
fun loadContentSnapshot(context: Context, uri: Uri): ErrorState {
    val app = context.applicationContext
    val mime = try {
        app.contentResolver.getType(uri)
    } catch (e: Exception) {
        null
    }?.lowercase(Locale.ROOT)
    // A missing or unreadable MIME type counts as not a video, so the copy is treated as an image.
    val isVideo = mime != null && mime.startsWith("video/")
    val snap = SnapCacheKt.newSnapFile(app, if (isVideo) "mp4" else "src")
    SnapCacheKt.trackFile(snap)
    val maxBytes = if (isVideo) 199_229_440L else 67_108_864L
    var keepSnap = false
    val result = try {
        // The cap is one byte over the limit, so a file of exactly 67,108,864 bytes passes, while
        // a larger one copies past maxBytes and is reported TOO_BIG.
        val total = StoryUploader.copyToFile(app, uri, snap, 1L + maxBytes)
        when {
            // Order matters: a negative total maps to FILE_GONE and zero to BAD_FILE before size
            // is tested.
            total < 0L -> CodeWrapper(ErrorCode.FILE_GONE)
            total == 0L -> CodeWrapper(ErrorCode.BAD_FILE)
            total > maxBytes -> CodeWrapper(ErrorCode.TOO_BIG)
            isVideo -> StoryUploader.checkVideo(snap, mime).also { keepSnap = it is ErrorWrapper }
            else -> StoryUploader.prepareImage(app, snap)
        }
    } catch (e: Throwable) {
        SnapCacheKt.releaseFile(snap)
        throw e
    }
    if (!keepSnap) {
        SnapCacheKt.releaseFile(snap)
    }
    return result
}
