/*
 * Holds one user entry from an admin user search, with Gson mapping snake_case JSON keys onto
 * camelCase properties.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

/**
 * Flag fields are Int rather than Boolean, so they keep the numeric JSON values.
 */
data class AdminUserSearchResult(
    val id: Int,
    val username: String,
    val email: String? = null,
    @SerializedName("is_banned") val isBanned: Int = 0,
    @SerializedName("is_online") val isOnline: Int = 0,
    @SerializedName("hidden_score") val hiddenScore: Double? = null,
    @SerializedName("plug_count") val plugCount: Int = 0,
    @SerializedName("is_admin") val isAdmin: Int = 0,
)
