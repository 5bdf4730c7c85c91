/*
 * Holds a nullable list of StoryPersonDto entries, so a missing list reads as null rather than
 * empty.
 */
package com.plugin.data

data class CloseFriendsResponse(val friends: List<StoryPersonDto>? = null)
