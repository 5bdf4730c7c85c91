/*
 * Probes a fixed tile URL once through the shared OkHttp client and posts the verdict to the main
 * handler. The request is run synchronously, on whatever thread the caller uses.
 */
package app.map

import android.content.Context
import android.util.Log
import app.ui.support.DispatchRunnable
import com.plugin.data.RetrofitClient
import kotlin.jvm.internal.Ref
import okhttp3.Request

class TileProbeJob(
    private val context: Context
) {

    suspend fun probe() {
        // Stays null when the probe gives no definite answer
        val result = Ref.ObjectRef<Boolean?>()
        try {
            val request = Request.Builder()
                .url("https://www.maptiles.example/api/tiles/3/7/4.png")
                .get()
                .build()
            RetrofitClient.okHttp.newCall(request).execute().use { resp ->
                val ct = resp.header("Content-Type").orEmpty()
                result.element = when {
                    // A successful reply counts as working tiles only when its Content-Type starts
                    // with "image/".
                    resp.isSuccessful && ct.startsWith("image/") -> true
                    // These codes, and success without an image, give a definite false; any other
                    // code is left undecided.
                    resp.code == 404 || resp.code == 410 || resp.code == 501 -> false
                    resp.isSuccessful -> false
                    else -> null
                }
            }
        } catch (e: Exception) {
            // Only the exception's class name is logged, and the result stays null.
            Log.d("MapTiles", "tile proxy probe failed: ${e.javaClass.simpleName}")
        }

        // The result is posted even when the probe threw an exception, so the receiver always gets
        // an answer, possibly null.
        MapTileConfig.mainHandler.post(
            DispatchRunnable(
                result,
                16,
                context,
            )
        )
    }
}
