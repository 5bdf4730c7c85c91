package com.plugin.data

import com.google.gson.annotations.SerializedName

// --- Profile ---

data class UpdateProfileRequest(
    @SerializedName("media_retention_hours") val mediaRetentionHours: Int? = null,
    val name: String? = null,
    val age: Int? = null,
    val bio: String? = null,
    val links: List<LinkItem>? = null,
    @SerializedName("status_text") val statusText: String? = null,
    @SerializedName("looking_for") val lookingFor: String? = null,
    val tags: List<String>? = null,
    @SerializedName("show_on_map") val showOnMap: Boolean = true,
    @SerializedName("map_visibility") val mapVisibility: String = "anytime",
    @SerializedName("map_min_range_km") val mapMinRangeKm: Int? = null,
    @SerializedName("map_max_range_km") val mapMaxRangeKm: Int? = null,
    @SerializedName("hide_age") val hideAge: Boolean? = null,
    @SerializedName("hide_group_badges") val hideGroupBadges: Boolean? = null,
)
