/*
 * Reply to the media complete call, holding an optional status string.
 */
package com.plugin.data

data class MediaCompleteResponse(
    val status: String? = null,
)
