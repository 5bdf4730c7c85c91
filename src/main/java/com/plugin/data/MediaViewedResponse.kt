/*
 * Holds view result flags and a count; every field defaults to false or zero.
 */
package com.plugin.data

data class MediaViewedResponse(
    val ok: Boolean = false,
    val burned: Boolean = false,
    val viewCount: Int = 0,
    val alreadyViewed: Boolean = false
)
