/*
 * Holds one group's data as a Kotlin data class that Gson fills from JSON: identity, last-message
 * preview, unread count, moderation settings, ratings and a nested member list. Properties marked
 * with SerializedName are read from the snake_case keys given; under Gson's default naming, the
 * others are read from keys spelled like the property names.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

/**
 * Flags such as blockScreenshots and groupEncrypted are kept as Int with a default of 0, not as
 * Boolean, while canApprovePlugs is a real Boolean. Counts default to 0 and members defaults to an
 * empty list.
 */
data class GroupDto(
    @SerializedName("media_ttl_hours") val mediaTtlHours: Int? = null,
    val id: Int, val name: String, val avatarUrl: String? = null, val createdBy: Int,
    val createdAt: String? = null, val memberCount: Int = 0,
    val lastMessage: String? = null, val lastMessageAt: String? = null, val unreadCount: Int = 0,
    val role: String? = null,
    val rules: String? = null,
    val reminderText: String? = null,
    val reminderIntervalMinutes: Int = 0,
    @SerializedName("block_screenshots") val blockScreenshots: Int = 0,
    @SerializedName("screenshots_allowed") val screenshotsAllowed: Int = 0,
    @SerializedName("admins_can_toggle_screenshots") val adminsCanToggleScreenshots: Int = 0,
    @SerializedName("group_encrypted") val groupEncrypted: Int = 0,
    @SerializedName("plugback_policy") val plugbackPolicy: String? = null,
    @SerializedName("plug_count") val plugCount: Int = 0,
    @SerializedName("pending_plug_count") val pendingPlugCount: Int = 0,
    @SerializedName("can_approve_plugs") val canApprovePlugs: Boolean = false,
    @SerializedName("avg_rating") val avgRating: Double? = null,
    @SerializedName("rating_count") val ratingCount: Int = 0,
    @SerializedName("my_rating") val myRating: Int? = null,
    @SerializedName("hidden_score") val hiddenScore: Double? = null,
    @SerializedName("last_is_encrypted") val lastIsEncrypted: Int = 0,
    @SerializedName("last_sender_id") val lastSenderId: Int? = null,
    val members: List<GroupMemberDto> = emptyList()
)
