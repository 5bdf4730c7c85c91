package com.plugin.data

import com.google.gson.annotations.SerializedName

/** Admin user detail (capability switches and map settings) */
data class AdminUserDetail(
    val id: Int,
    val username: String,
    @SerializedName("is_admin") val isAdmin: Int = 0,
    @SerializedName("hidden_score") val hiddenScore: Double? = null,
    @SerializedName("score_radius_km") val scoreRadiusKm: Int = 0,
    @SerializedName("forced_max_radius_km") val forcedMaxRadiusKm: Int? = null,
    @SerializedName("forced_min_radius_km") val forcedMinRadiusKm: Int? = null,
    @SerializedName("effective_max_radius_km") val effectiveMaxRadiusKm: Int = 0,
    @SerializedName("effective_min_radius_km") val effectiveMinRadiusKm: Int = 0,
    @SerializedName("global_min_range_km") val globalMinRangeKm: Int = 1,
    @SerializedName("global_max_range_km") val globalMaxRangeKm: Int = 50,
    @SerializedName("can_appear_on_map") val canAppearOnMap: Int = 1,
    @SerializedName("can_view_map") val canViewMap: Int = 1,
    @SerializedName("can_create_groups") val canCreateGroups: Int = 1,
    @SerializedName("can_join_groups") val canJoinGroups: Int = 1,
    @SerializedName("can_send_group_messages") val canSendGroupMessages: Int = 1,
    @SerializedName("can_initiate_dm") val canInitiateDm: Int = 1,
    @SerializedName("mute_until") val muteUntil: String? = null,
    @SerializedName("ban_until") val banUntil: String? = null,
    @SerializedName("show_on_map") val showOnMap: Int = 1,
    @SerializedName("hide_age") val hideAge: Int = 0,
    @SerializedName("map_visibility") val mapVisibility: String? = null,
    @SerializedName("map_min_range_km") val mapMinRangeKm: Int? = null,
    @SerializedName("map_max_range_km") val mapMaxRangeKm: Int? = null
)
