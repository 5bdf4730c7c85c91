/*
 * Runs one place search and fills the search panel with the results, or with a status message when
 * there is nothing to list. The request goes out first; only after it returns does run() check
 * that the panel is still live, so a search that outlasts its panel changes nothing. Results
 * lacking valid coordinates or any name text are dropped before the status is chosen, so a reply
 * whose every place is filtered out counts as "no results". Each remaining place becomes a
 * clickable row: a bold title, plus an optional detail line holding the label and the distance
 * from the point the controller returns.
 */
package app.map

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.chat.ActionClickListener2
import app.geo.formatDistance
import app.geo.isValidCoordinate
import app.geo.isValidPoint
import app.views.linearLayout
import com.plugin.R
import com.plugin.data.GeocodeRepo
import org.osmdroid.util.GeoPoint
import java.io.IOException
import java.util.concurrent.CancellationException

class GeocodeSearchJob(
    private val query: String,
    private val point: GeoPoint?,
    private val controller: SearchPanel,
    private val context: Context,
) {

    /**
     * A coroutine CancellationException is rethrown so that cancelling the job is not shown as a
     * search failure.
     */
    suspend fun run() {
        // Connection failures get their own message, other failures the generic one
        var ioFailed = false
        val response = try {
            GeocodeRepo.api.search(query.take(120), point?.latitude, point?.longitude)
        } catch (e: CancellationException) {
            throw e
        } catch (_: IOException) {
            ioFailed = true
            null
        } catch (_: Exception) {
            null
        }
        // Checked after the suspending call, because the panel may have been released or hidden
        // while the request was in flight.
        if (controller.released || !controller.isShown) return
        val results = response?.body()?.results
        val list = results?.let {
            it.asSequence()
                    .filter { place ->
                        isValidCoordinate(place.lat, place.lng) &&
                            (place.label.isNullOrBlank().not() || place.name.isNullOrBlank().not())
                    }
                    .toList()
        } ?: emptyList()
        val statusMsg = when {
            response == null -> context.getString(if (ioFailed) R.string.search_error_connect else R.string.search_error_generic)
            // A success with nothing usable left after filtering shows the query, cut to 60
            // characters, inside the no-results text.
            response.isSuccessful && list.isEmpty() ->
                context.getString(R.string.search_no_results, query.take(60))
            response.isSuccessful -> null
            response.code() == 429 -> context.getString(R.string.search_error_rate_limited)
            response.code() == 503 -> context.getString(R.string.search_error_unavailable)
            else -> context.getString(R.string.search_error_generic)
        }
        if (statusMsg != null) {
            // The second argument is false only for the no-results case; failed or missing
            // responses pass true.
            controller.showMessage(statusMsg, response == null || !response.isSuccessful)
            return
        }

        val binding = controller.binding
        binding.searchStatus.visibility = View.GONE
        binding.resultsScroll.visibility = View.VISIBLE
        binding.resultsContainer.visibility = View.VISIBLE

        val container = binding.mapSearchList
        container.removeAllViews()

        val density = context.resources.displayMetrics.density
        // The controller's return value is used as the user's position only if it is a GeoPoint
        // that passes isValidPoint; otherwise no row shows a distance.
        val userPt = (controller.onSearchCleared() as? GeoPoint)?.takeIf { it.isValidPoint }

        for (result in list) {
            val lat = result.lat ?: continue
            val lng = result.lng ?: continue
            val geoPoint = GeoPoint(lat, lng)

            val name = result.name
            val label = result.label?.trim().orEmpty()
            // A trimmed name wins; a null or blank name falls back to the trimmed label, for
            // example name "  " with label "Main St" gives "Main St".
            val displayName = name?.trim().takeUnless(String?::isNullOrEmpty)
                ?: (result.label ?: "").trim()
            val secondary = when {
                label.isEmpty() -> null
                // A label that already contains the title adds nothing: name "Cafe" with label
                // "Cafe, Main St" gives no secondary text.
                label.contains(displayName) -> null
                else -> label
            }
            val row = linearLayout(context, 1).apply {
                // Nine density-independent pixels converted to pixels, for example 18 at density
                // 2.0.
                val padding = (9 * density).toInt()
                setPadding(0, padding, 0, padding)
                val tv = TypedValue()
                // The pressed-state background is applied only when the theme attribute resolves
                // to a real resource.
                if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true) && tv.resourceId != 0) {
                    setBackgroundResource(tv.resourceId)
                }
                isClickable = true
                isFocusable = true
            }

            row.addView(TextView(context).apply {
                text = displayName
                this.textSize = 15.0f
                setTextColor(ContextCompat.getColor(context, 2131099763 + 1))
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTypeface(typeface, 1)
            })

            val detailParts = mutableListOf<String>()
            if (secondary != null) detailParts.add(secondary)
            userPt?.let { pt ->
                val dist = formatDistance(context, pt.distanceToAsDouble(geoPoint))
                detailParts.add(context.getString(R.string.search_result_distance, dist))
            }
            // The parts are joined with a middle dot, so a row can show "label · distance", just
            // one of them, or, when both are absent, no detail line.
            val detail = detailParts.joinToString(" \u00b7 ")
            if (detail.isNotEmpty()) {
                row.addView(TextView(context).apply {
                    text = detail
                    this.textSize = 12.0f
                    setTextColor(ContextCompat.getColor(context, 2131099764 + 1))
                    maxLines = 2
                    ellipsize = TextUtils.TruncateAt.END
                })
            }

            row.setOnClickListener(ActionClickListener2(controller, geoPoint, displayName, 6))
            container.addView(row)
        }

        // Resets the scroll so a new result list is shown from its first row.
        binding.mapSearchScroll.scrollTo(0, 0)
    }
}
