/*
 * Describes a pending plug by id, username and optional display details.
 */
package com.plugin.data

data class PendingPlugDto(
    val id: Int,
    val username: String = "",
    val avatarUrl: String? = null,
    val displayName: String? = null
)
