package app.location

/**
 * The map settings LocationReporter reports by, kept per user: whether the map is enabled, who
 * may see the user ([com.plugin.data.MapAudience]) and when ([com.plugin.data.MapWhen]).
 */
data class MapPrefs(
    @JvmField val userId: Int,
    @JvmField val audience: String,
    @JvmField val whenVisible: String,
    @JvmField val mapEnabled: Boolean
)
