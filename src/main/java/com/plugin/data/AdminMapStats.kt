/*
 * Count fields for a map statistics view, filled by Gson from JSON whose snake_case keys are
 * mapped through SerializedName.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to 0, so Kotlin also generates a no-argument constructor, and any key
 * missing from the JSON leaves its count at 0.
 */
data class AdminMapStats(
    @SerializedName("total_players") val totalPlayers: Int = 0,
    val online: Int = 0,
    @SerializedName("viewing_map") val viewingMap: Int = 0,
    val nearby: Int = 0,
    @SerializedName("in_view") val inView: Int = 0,
    @SerializedName("out_of_view") val outOfView: Int = 0,
    @SerializedName("radius_km") val radiusKm: Int = 0
)
