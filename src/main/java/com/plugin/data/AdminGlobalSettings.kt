/*
 * Gson model of server-wide admin settings, with each field bound to a snake_case JSON key.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these values
 * for any key the JSON omits; pillExpansionEnabled is an Int flag, 0 by default.
 */
data class AdminGlobalSettings(
    @SerializedName("max_group_size") val maxGroupSize: Int = 200,
    @SerializedName("map_refresh_cooldown_s") val mapRefreshCooldownS: Int = 3,
    @SerializedName("reaction_emojis") val reactionEmojis: String? = null,
    @SerializedName("global_min_range_km") val globalMinRangeKm: Int = 1,
    @SerializedName("global_max_range_km") val globalMaxRangeKm: Int = 50,
    @SerializedName("pill_expansion_enabled") val pillExpansionEnabled: Int = 0,
    @SerializedName("group_ad_divisor") val groupAdDivisor: Int = 3,
    @SerializedName("group_ad_spacing_hours") val groupAdSpacingHours: Int = 8
)
