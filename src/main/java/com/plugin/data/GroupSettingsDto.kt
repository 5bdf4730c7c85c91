package com.plugin.data

/** A group's settings: who may change them ("admins" or "all"), visibility and media retention. */
data class GroupSettingsDto(
    val permissions: String? = null,
    val isPublic: Boolean? = null,
    val group: GroupDto? = null,
    val mediaTtlHours: Int? = null,
    val minRetentionHours: Int? = null,
    val maxRetentionHours: Int? = null,
)
