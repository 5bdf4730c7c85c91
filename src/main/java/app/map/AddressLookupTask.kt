/*
 * A coroutine body that suspends on the nearest-address lookup, then updates the popup's place
 * line only if the popup still holds this layout. Coordinates and views are fixed at construction,
 * so one task serves one spot and one card.
 */
package app.map

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.plugin.R
import com.plugin.data.GeocodeRepo
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The hazard popup's place line (KeyTemplateParser's marker click, when no name is cached for the
 * hazard's spot): looks up the nearest address and shows it as "near ..."; with none, the line is
 * hidden. If the popup now shows another hazard (HazardsLayer.popupView is no longer this layout),
 * the views are stale and left untouched, as HazardReporterFetchJob does.
 */
class AddressLookupTask(
    private val lat: Double,
    private val lng: Double,
    private val layout: LinearLayout,
    private val addressView: TextView,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val address = GeocodeRepo.nearestAddress(lat, lng)
        // This identity check runs after the suspension, because the popup may have closed (null)
        // or moved to another layout while the lookup ran.
        if (HazardsLayer.popupView !== layout) return
        if (address != null) {
            addressView.text = layout.context.getString(R.string.hazard_place_near, address)
        } else {
            addressView.visibility = View.GONE
        }
    }
}
