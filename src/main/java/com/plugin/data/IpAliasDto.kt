/*
 * Holds one username's IP record; every field has a default, so a no-argument construction works.
 */
package com.plugin.data

data class IpAliasDto(
    val username: String = "", val userId: Int? = null, val ip: String = "",
    val kind: String = "", val hits: Int = 0, val lastSeen: String? = null
)
