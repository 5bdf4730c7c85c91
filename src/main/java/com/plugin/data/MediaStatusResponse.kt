/*
 * Holds media status fields; all have defaults, so it can be constructed without arguments.
 */
package com.plugin.data

data class MediaStatusResponse(
    val received: Long = 0,
    val bytes: Long = 0,
    val status: String? = null,
    val chunkSize: Long = 0
)
