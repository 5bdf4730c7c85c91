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

suspend fun CoroutineScope.downloadToFile(
    url: String,
    expectedLength: Long?,
    destination: File,
    maxAgeMillis: Long,
    cache: OnStateChangedListener?,
): DownloadResult {
    // Ask caches not to keep a copy of the response.
    val call = RetrofitClient.okHttp.newCall(
        Request.Builder()
            .url(url)
            .header("Cache-Control", "no-store")
            .get()
            .build()
    )
    // UNDISPATCHED makes the watcher reach awaitCancellation before the request starts, so
    // cancelling the scope from then on cancels the call.
    val cancel = launch(start = CoroutineStart.UNDISPATCHED) { cancelCallOnCancellation(call) }
    return try {
        withContext(Dispatchers.IO, HttpDownloadTask(call, expectedLength, destination, maxAgeMillis, cache, null) as suspend CoroutineScope.() -> DownloadResult)
    // A timeout, a dropped connection or an unreadable file is a failed attempt,
    // not something to throw at the caller.
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // An error caused by this scope being cancelled, such as the aborted call failing,
        // surfaces as cancellation rather than FAILED.
        coroutineContext.ensureActive()
        DownloadResult.FAILED
    } finally {
        // Ending the watcher lets the scope complete; otherwise this child would wait forever.
        cancel.cancel()
    }
}
