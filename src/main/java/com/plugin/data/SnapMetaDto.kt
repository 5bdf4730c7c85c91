package com.plugin.data

/** View state of one snap message in a group. */
data class SnapMetaDto(
    val id: Long = 0L,
    val messageType: String? = null,
    val snapViewed: Int = 0,
    val snapViewOnce: Int = 1,
    val snapViewCount: Int? = null
)
