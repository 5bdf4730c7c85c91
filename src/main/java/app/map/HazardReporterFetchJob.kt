/*
 * Fetches the reporter name of one hazard and stores it on the cached entry. Every failure,
 * including an error reply, an empty body or a blank name, ends the job silently.
 */
package app.map

import android.view.View
import com.plugin.data.HazardsRepo
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class HazardReporterFetchJob(
    private val hazardId: Int,
    private val view: View,
) : suspend (CoroutineScope) -> Unit {

    /** The form the hazard popup launches (KeyTemplateParser's marker click): run() on the popup's scope. */
    constructor(hazardId: Int, view: View, @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?) : this(hazardId, view)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val response = try {
            HazardsRepo.api.one(hazardId)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
        val name = response?.takeIf { it.isSuccessful }
                ?.body()?.hazard?.reporter?.name?.trim()
                    ?.takeIf { it.isNotEmpty() }
                    ?.take(60)
                ?: return
        HazardsLayer.hazardsById[hazardId]?.reporterName = name
        // The popup is redrawn only when it still shows the view that started this fetch, so a
        // reply that arrives late leaves a different popup alone.
        if (HazardsLayer.popupView == view) {
            HazardsLayer.refreshPopup()
        }
    }
}
