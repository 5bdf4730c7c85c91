package app.tasks

import com.plugin.R
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.MapFragment
import kotlin.math.max

internal suspend fun loadMapStats(fragment: MapFragment) {
    // Any exception, non-2xx response or empty body becomes null and ends in the single error
    // toast below.
    val stats = try {
        val resp = RetrofitClient.getInstance().getMapStats()
        if (resp.isSuccessful) resp.body() else null
    } catch (_: Exception) { null }
    // The binding is checked only after the request, since the view can be destroyed while it
    // runs. With no binding, the function returns without even the error toast.
    val b = fragment.binding ?: return
    if (stats == null) {
        fragment.showToast(fragment.getString(R.string.map_error))
        return
    }
    // Players nearby but NOT currently in the viewport = nearby - inView,
    // clamped so the chip never shows a negative count.
    val hidden = max(0, stats.nearby - stats.inView)
    // Rebuild the stat chips.
    b.llStatsBar.removeAllViews()
    MapFragment.addTagView(fragment, "📍", stats.nearby, fragment.getString(R.string.map_stat_nearby_fmt, stats.radiusKm))
    MapFragment.addTagView(fragment, "👁", stats.inView, fragment.getString(R.string.map_stat_in_view))
    MapFragment.addTagView(fragment, "🙈", hidden, fragment.getString(R.string.map_stat_hidden))
    MapFragment.addTagView(fragment, "👥", stats.totalPlayers, fragment.getString(R.string.map_stat_players))
    b.statsCapsule.visibility = android.view.View.VISIBLE

    // Slide the stats bar into place from the left.
    val iv = b.llStatsBar
    // Starts 16 dp to the left, converted to pixels. For example, a density of 2.75 gives -44 px.
    iv.translationX = -16f * fragment.resources.displayMetrics.density
    iv.alpha = 0f
    iv.animate().translationX(0f).alpha(1f).setDuration(200).start()
}
