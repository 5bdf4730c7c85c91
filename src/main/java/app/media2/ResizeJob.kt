/*
 * Requests a media download for an item using the application context; a 200 by 480 request
 * becomes 320 by 480.
 */
package app.media2

import android.content.Context

suspend fun resizeJob(
    viewModel: MediaDownloadViewModel,
    context: Context,
    item: PendingViewer,
    width: Int,
    height: Int,
) {
    // Each side is at least 320 px.
    viewModel.downloadMedia(
        context.applicationContext,
        item,
        maxOf(320, width),
        maxOf(320, height),
    )
}
