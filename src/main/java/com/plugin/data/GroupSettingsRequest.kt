package com.plugin.data

/** A null mediaTtlHours is sent as absent and leaves the retention as it is. */
data class GroupSettingsRequest(
    val mediaTtlHours: Int? = null,
    val permissions: String,
    val isPublic: Boolean,
)
