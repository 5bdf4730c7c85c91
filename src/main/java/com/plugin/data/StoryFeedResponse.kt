/*
 * Top-level feed result: a nullable list of per-owner story groups.
 */
package com.plugin.data

data class StoryFeedResponse(
    val owners: List<StoryFeedOwnerDto>? = null,
)
