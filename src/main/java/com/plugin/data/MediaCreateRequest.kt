/*
 * Body of the create call; viewOnce defaults to true and sha256 to null.
 */
package com.plugin.data

data class MediaCreateRequest(
    val bytes: Long,
    val kind: String,
    val sha256: String? = null,
    val viewOnce: Boolean = true,
)
