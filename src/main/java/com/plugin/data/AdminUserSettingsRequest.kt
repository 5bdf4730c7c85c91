/*
 * Carries admin changes to a user's map visibility, map range and age display settings.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers can set just the settings they change.
 */
data class AdminUserSettingsRequest(
    @SerializedName("show_on_map") val showOnMap: Int? = null,
    @SerializedName("hide_age") val hideAge: Int? = null,
    @SerializedName("map_visibility") val mapVisibility: String? = null,
    @SerializedName("map_min_range_km") val mapMinRangeKm: Int? = null,
    @SerializedName("map_max_range_km") val mapMaxRangeKm: Int? = null,
)
