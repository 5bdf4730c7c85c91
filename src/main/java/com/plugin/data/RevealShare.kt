/*
 * Describes one reveal share with user identity, interval, expiry and creation fields, plus a
 * display label.
 */
package com.plugin.data

data class RevealShare(
    val userId: Int = 0,
    val username: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
    val intervalSec: Int = 60,
    val expiresAt: String? = null,
    val expiresInS: Long? = null,
    val createdAt: String? = null
) {
    /**
     * Uses a non-blank name, then username, else "Someone".
     */
    val label: String get() = name?.takeIf { it.isNotBlank() } ?: username ?: "Someone"
}
