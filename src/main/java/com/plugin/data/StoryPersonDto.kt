/*
 * Person record; id defaults to zero and the text fields to null.
 */
package com.plugin.data

data class StoryPersonDto(
    val id: Int = 0,
    val username: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
)
