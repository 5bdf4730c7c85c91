/*
 * One entry in a share list: only userId is required, and every other field has a default.
 */
package com.plugin.data

data class LocationShareUser(
    val userId: Int,
    val username: String? = null,
    val avatarUrl: String? = null,
    val intervalSec: Int = 60,
    val expiresAt: String? = null,
)
