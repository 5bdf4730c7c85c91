/*
 * Partial permission update for one user, where each field left null is simply not set. With
 * Gson's default settings, null fields are left out of the serialized JSON.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

/**
 * Only user_id is required. Each forced radius limit pairs with a clear flag, so a caller can send
 * a number in forced_max_radius_km or forced_min_radius_km, or send the matching clear flag.
 */
data class AdminPermissionsRequest(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("can_appear_on_map") val canAppearOnMap: Boolean? = null,
    @SerializedName("can_view_map") val canViewMap: Boolean? = null,
    @SerializedName("can_create_groups") val canCreateGroups: Boolean? = null,
    @SerializedName("can_join_groups") val canJoinGroups: Boolean? = null,
    @SerializedName("can_send_group_messages") val canSendGroupMessages: Boolean? = null,
    @SerializedName("can_initiate_dm") val canInitiateDm: Boolean? = null,
    @SerializedName("forced_max_radius_km") val forcedMaxRadiusKm: Int? = null,
    @SerializedName("clear_forced_radius") val clearForcedRadius: Boolean? = null,
    @SerializedName("forced_min_radius_km") val forcedMinRadiusKm: Int? = null,
    @SerializedName("clear_forced_min") val clearForcedMin: Boolean? = null

)
