package app.media2

import android.content.Context

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun processFileJob(
    force: Boolean,
    context: Context,
    file: File,
    options: ImageLoadOptions,
    callback: ImageLoadListener,
) {
    // Loading runs on IO, then the callback runs on Main, unless loading throws.
    val mediaResult = withContext(Dispatchers.IO) {
        loadImageCoroutine(force, context, file, options)
    }
    withContext(Dispatchers.Main) {
        showResultCoroutine(callback, mediaResult)
    }
}
