/*
 * Holds one user's shared position, with coordinates defaulting to 0.0 and intervalSec to 60.
 */
package com.plugin.data

data class RevealedLocation(
    val userId: Int,
    val username: String? = null,
    val avatarUrl: String? = null,
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val intervalSec: Int = 60,
    val expiresAt: String? = null
)
