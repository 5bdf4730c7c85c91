/*
 * Holds one user's profile, settings and relationship state as an immutable record that Gson fills
 * from JSON. Keys marked with @SerializedName are read in snake_case, while every other field must
 * appear in the JSON under its exact camelCase property name. Only id and username are required
 * constructor arguments; every other field is nullable or has a default, and changed copies come
 * from the generated copy().
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

/**
 * Yes/no settings and relationship markers are Int rather than Boolean, so callers compare
 * numbers; most default to 0, showOnMap defaults to 1, and the relationship markers default to
 * null. Map range is kept three ways: the user's own optional bounds, the effective radius, and
 * global limits defaulting to 1 and 50 km. Dates such as lastSeen and createdAt stay raw strings,
 * and reactionEmojis is one string rather than a list.
 */
data class UserDto(
    @SerializedName("media_retention_hours") val mediaRetentionHours: Int? = null,
    val id: Int,
    val username: String,
    val email: String? = null,
    val name: String? = null,
    val age: Int? = null,
    val bio: String? = null,
    @SerializedName("hide_age") val hideAge: Int = 0,
    val links: List<LinkItem> = emptyList(),
    val statusText: String? = null,
    val lookingFor: String? = null,
    val tags: List<String> = emptyList(),
    val avatarUrl: String? = null,
    @SerializedName("cover_url") val coverUrl: String? = null,
    val plugCount: Int = 0,
    val unplugCount: Int = 0,
    @SerializedName("max_group_size") val maxGroupSize: Int = 200,
    @SerializedName("hide_group_badges") val hideGroupBadges: Int = 0,
    val avgRating: Double? = null,
    val ratingCount: Int = 0,
    val myRating: Int? = null,
    val isOnline: Int = 0,
    val showOnMap: Int = 1,
    val mapVisibility: String? = null,
    @SerializedName("map_min_range_km") val mapMinRangeKm: Int? = null,
    @SerializedName("map_max_range_km") val mapMaxRangeKm: Int? = null,
    @SerializedName("effective_min_radius_km") val effectiveMinRadiusKm: Int? = null,
    @SerializedName("effective_max_radius_km") val effectiveMaxRadiusKm: Int? = null,
    @SerializedName("global_min_range_km") val globalMinRangeKm: Int = 1,
    @SerializedName("global_max_range_km") val globalMaxRangeKm: Int = 50,
    @SerializedName("map_refresh_cooldown_s") val mapRefreshCooldownS: Int = 3,
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("alias_name") val aliasName: String? = null,
    @SerializedName("alias_avatar") val aliasAvatar: String? = null,
    @SerializedName("alias_enabled") val aliasEnabled: Int = 0,
    @SerializedName("hide_from_search") val hideFromSearch: Int = 0,
    @SerializedName("msg_retention_plain_hours")  val msgRetentionPlainHours: Int? = null,
    @SerializedName("msg_retention_sealed_hours") val msgRetentionSealedHours: Int? = null,
    @SerializedName("reaction_emojis")            val reactionEmojis: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val lastSeen: String? = null,
    val createdAt: String? = null,
    // Relationship flags
    val iPluggedThem: Int? = null,
    val theyPluggedMe: Int? = null,
    val revealingToMe: Int? = null,
    val iBlockedThem: Int? = null,
    val penalty: String? = null,
    // Admin
    @SerializedName("is_admin") val isAdmin: Int = 0,
    // Hidden score
    @SerializedName("hidden_score") val hiddenScore: Double? = null,
    // Screenshot flags
    @SerializedName("global_screenshots_enabled") val screenshotsGlobalEnabled: Int = 0,
    @SerializedName("admin_screenshots_enabled") val screenshotsAdminEnabled: Int = 0,
    // Pill expansion
    @SerializedName("pill_expansion_enabled") val pillExpansionEnabled: Int = 0
)
