/*
 * Describes a group member. Only id and username are required; role falls back to "member" and
 * isOnline to zero.
 */
package com.plugin.data

data class GroupMemberDto(
    val id: Int,
    val username: String,
    val name: String? = null,
    val avatarUrl: String? = null,
    val isOnline: Int = 0,
    val role: String = "member",
    val nickname: String? = null,
    val mutedUntil: String? = null,
)
