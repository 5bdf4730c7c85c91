/*
 * Reply to create; chunkSize and maxBytes default to zero when absent.
 */
package com.plugin.data

data class MediaCreateResponse(
    val mediaId: String? = null,
    val chunkSize: Long = 0,
    val maxBytes: Long = 0,
    val viewOnce: Boolean? = null,
)
