/*
 * Holds the optional fields Gson writes into a JSON body for changing a group.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, and Gson leaves null fields out unless serializeNulls is enabled;
 * the screenshot and encryption flags are Ints, so they are written as numbers.
 */
data class UpdateGroupRequest(
    @SerializedName("media_ttl_hours") val mediaTtlHours: Int? = null,
    val name: String? = null,
    val rules: String? = null,
    @SerializedName("reminder_text") val reminderText: String? = null,
    @SerializedName("reminder_interval_minutes") val reminderIntervalMinutes: Int? = null,
    @SerializedName("block_screenshots") val blockScreenshots: Int? = null,
    @SerializedName("screenshots_allowed") val screenshotsAllowed: Int? = null,
    @SerializedName("admins_can_toggle_screenshots") val adminsCanToggleScreenshots: Int? = null,
    @SerializedName("group_encrypted") val groupEncrypted: Int? = null,
    @SerializedName("plugback_policy") val plugbackPolicy: String? = null,
)
