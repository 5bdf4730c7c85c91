/*
 * Runs loadContentSnapshot for one URI on the IO dispatcher, so a caller can suspend on it without
 * blocking its own thread.
 */
package app.story

import android.content.Context
import android.net.Uri
import app.media2.ContentSnapshotLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadUriTask(
    private val context: Context,
    private val uri: Uri
) {
    suspend fun load() = withContext(Dispatchers.IO) {
        loadContentSnapshot(context, uri)
    }
}
