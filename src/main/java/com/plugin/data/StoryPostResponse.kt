/*
 * Reply to a story post: id, expiry text and viewer count.
 */
package com.plugin.data

data class StoryPostResponse(
    val id: Int = 0,
    val expiresAt: String? = null,
    val viewers: Int = 0,
)
