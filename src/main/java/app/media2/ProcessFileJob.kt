/*
 * Loads an image file on the IO dispatcher, then hands the result to the listener on the main
 * dispatcher, so loading stays off the main thread while the callback runs where UI work is
 * allowed.
 */
package app.media2

import android.content.Context

import java.io.File
import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun processFileJob(
    force: Boolean,
    context: Context,
    file: File,
    options: ImageLoadOptions,
    callback: ImageLoadListener,
) {
    val mediaResult = withContext(Dispatchers.IO) {
        (LoadImageCoroutine(force, context, file, options, null) as suspend CoroutineScope.() -> MediaResult)(this)
    }
    withContext(Dispatchers.Main) {
        (ShowResultCoroutine(callback, mediaResult, null) as suspend CoroutineScope.() -> Unit)(this)
    }
}
