/*
 * Response body holding an optional, nullable list of story DTOs.
 */
package com.plugin.data

data class MyStoriesResponse(
    val stories: List<MyStoryDto>? = null,
)
