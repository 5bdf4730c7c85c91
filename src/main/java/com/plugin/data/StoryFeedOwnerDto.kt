/*
 * Pairs one owner with that owner's stories; either may be null.
 */
package com.plugin.data

data class StoryFeedOwnerDto(
    val owner: StoryPersonDto? = null,
    val stories: List<StoryFeedItemDto>? = null,
)
