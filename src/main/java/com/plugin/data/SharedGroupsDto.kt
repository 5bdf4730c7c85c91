package com.plugin.data

/** Groups the viewer shares with another user. */
data class SharedGroupsDto(
    val groups: List<GroupBadgeDto>? = null
)
