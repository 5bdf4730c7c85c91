/*
 * Pairs a viewer id with a wrapped string and a sender key id; all three fields are required.
 */
package com.plugin.data

data class StoryWrapDto(
    val viewerId: Int,
    val wrapped: String,
    val senderKeyId: String
)
