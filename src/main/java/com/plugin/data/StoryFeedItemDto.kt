/*
 * One story entry in a feed; every field has a default, so an instance built without arguments
 * holds zero, false or null.
 */
package com.plugin.data

data class StoryFeedItemDto(
    val id: Int = 0,
    val mediaId: String? = null,
    val payloadEnv: String? = null,
    val wrapped: String? = null,
    val senderKeyId: String? = null,
    val createdAt: String? = null,
    val expiresAt: String? = null,
    val viewed: Boolean = false,
    val myReaction: String? = null,
    val bytes: Long = 0,
)
