/*
 * Holds one story with its size, view count and viewers; every field has a default of null or
 * zero.
 */
package com.plugin.data

data class MyStoryDto(
    val id: Int = 0,
    val mediaId: String? = null,
    val payloadEnv: String? = null,
    val wrapped: String? = null,
    val senderKeyId: String? = null,
    val audience: String? = null,
    val createdAt: String? = null,
    val expiresAt: String? = null,
    val bytes: Long = 0L,
    val viewCount: Int = 0,
    val viewers: List<StoryViewerDto>? = null
)
