/*
 * Story post request; all four fields are required, and none has a default.
 */
package com.plugin.data

data class StoryPostRequest(
    val mediaId: String,
    val payloadEnv: String,
    val audience: String,
    val wraps: List<StoryWrapDto>,
)
