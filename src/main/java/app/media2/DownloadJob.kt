/*
 * Downloads a URL into a target file on the IO dispatcher while tying the HTTP call to the
 * caller's scope. A helper coroutine in that scope cancels the call if the scope is cancelled. The
 * helper is itself cancelled once the download ends, so it never outlives the request.
 */
package app.media2

import com.plugin.data.RetrofitClient

import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Request

suspend fun downloadJob(
    scope: CoroutineScope,
    url: String,
    timestamp: Long,
    target: File,
): LoadResult {
    val request = Request.Builder()
        .url(url)
        .header("Cache-Control", "no-store")
        .get()
        .build()
    val call = RetrofitClient.okHttp.newCall(request)
    // Cancels the call when the scope is cancelled.
    val cancellationJob = scope.launch(start = CoroutineStart.UNDISPATCHED) { cancelCallJob(call) }
    return try {
        withContext(Dispatchers.IO) {
            (DownloadToFileCoroutine(call, timestamp, target, null) as suspend CoroutineScope.() -> DownloadResult)(this)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        // If the scope was cancelled, this rethrows instead of returning FAILED, so a cancel that
        // surfaced as an I/O error still propagates as cancellation.
        scope.coroutineContext.ensureActive()
        LoadResult.FAILED
    } finally {
        cancellationJob.cancel()
    }
}
