/*
 * Describes one user in an online-user listing, with snake_case JSON keys mapped onto the fields
 * by SerializedName.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

/**
 * The online and viewing-map flags are Int, not Boolean, defaulting to 1 and 0; the avatar,
 * last-seen, score and distance fields are nullable.
 */
data class AdminOnlineUser(
    val id: Int,
    val username: String,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("is_online") val isOnline: Int = 1,
    @SerializedName("is_viewing_map") val isViewingMap: Int = 0,
    @SerializedName("last_seen") val lastSeen: String? = null,
    @SerializedName("hidden_score") val hiddenScore: Double? = null,
    @SerializedName("distance_km") val distanceKm: Double? = null
)
