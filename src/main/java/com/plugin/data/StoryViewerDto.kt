/*
 * Holds one story viewer's details; every field has a default, with id set to 0 and the others to
 * null.
 */
package com.plugin.data

data class StoryViewerDto(
    val id: Int = 0,
    val username: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
    val viewedAt: String? = null,
    val reaction: String? = null
)
