/*
 * Badge id and name, defaulting to zero and an empty string.
 */
package com.plugin.data

data class GroupBadgeDto(
    val id: Int = 0,
    val name: String = ""
)
